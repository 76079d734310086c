package com.eldedor.android.mediation.impl;

/** STAND-IN for the mediation core's material: one ad a network loaded. */
public abstract class MaterialImpl {
    private int mClicks;

    public abstract void destroy();

    /** The kind of material; 0 for a kind the core does not name. */
    public int getMaterialType() {
        return 0;
    }

    public void onClick() {
        mClicks++;
    }

    public int getClicks() {
        return mClicks;
    }
}
