package com.eldedor.android.mediation.impl.admob;

/** STAND-IN for the mediation core's note that an AdMob full-screen ad is on screen. */
public final class AdMobShowState {
    public static boolean showing;

    private AdMobShowState() {
    }
}
