package com.eldedor.android.mediation.impl.admob;

import com.eldedor.android.mediation.impl.MaterialImpl;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

/** STAND-IN for the mediation core's AdMob native material. */
class NativeAdMaterial extends MaterialImpl {
    private UnifiedNativeAd mAd;

    NativeAdMaterial(UnifiedNativeAd ad) {
        mAd = ad;
    }

    @Override
    public void destroy() {
        mAd = null;
    }
}
