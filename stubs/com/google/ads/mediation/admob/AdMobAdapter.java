package com.google.ads.mediation.admob;

/** STAND-IN for the AdMob adapter, which names the network its extras are for. */
public final class AdMobAdapter {
}
