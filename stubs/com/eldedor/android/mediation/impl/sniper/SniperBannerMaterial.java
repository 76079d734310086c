package com.eldedor.android.mediation.impl.sniper;

import com.snipermob.sdk.mobileads.loader.impl.BannerAdLoaderImpl;
import com.snipermob.sdk.mobileads.widget.ad.AdView;

/** STAND-IN for the mediation core's sniper banner material (see SniperMaterial). */
class SniperBannerMaterial extends SniperMaterial {
    SniperBannerMaterial(AdView view, BannerAdLoaderImpl loader, int style) {
        super(view, loader, style);
    }
}
