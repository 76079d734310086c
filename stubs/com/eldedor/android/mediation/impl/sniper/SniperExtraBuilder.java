package com.eldedor.android.mediation.impl.sniper;

/** STAND-IN for the mediation core's extra request parameters of the sniper SDK; none without one. */
public class SniperExtraBuilder {
    private boolean mMobPos;

    public SniperExtraBuilder setMobPos(boolean mobPos) {
        mMobPos = mobPos;
        return this;
    }

    public String build() {
        return mMobPos ? "mob_pos=1" : null;
    }
}
