package com.eldedor.android.mediation.impl.sniper;

import com.snipermob.sdk.mobileads.loader.impl.VideoAdLoaderImpl;
import com.snipermob.sdk.mobileads.widget.ad.AdView;

/** STAND-IN for the mediation core's sniper video material (see SniperMaterial). */
class SniperVideoMaterial extends SniperMaterial {
    SniperVideoMaterial(AdView view, VideoAdLoaderImpl loader) {
        super(view, loader);
    }
}
