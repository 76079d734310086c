package com.eldedor.android.mediation.impl.sniper;

import com.snipermob.sdk.mobileads.loader.impl.InterstitialAdLoaderImpl;

/** STAND-IN for the mediation core's sniper interstitial material (see SniperMaterial). */
class SniperInterstitialMaterial extends SniperMaterial {
    SniperInterstitialMaterial(InterstitialAdLoaderImpl loader) {
        super(loader);
    }
}
