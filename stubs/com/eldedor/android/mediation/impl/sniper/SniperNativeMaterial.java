package com.eldedor.android.mediation.impl.sniper;

import com.snipermob.sdk.mobileads.model.NativeAd;

/** STAND-IN for the mediation core's sniper native material (see SniperMaterial). */
class SniperNativeMaterial extends SniperMaterial {
    SniperNativeMaterial(NativeAd ad) {
        super(ad);
    }
}
