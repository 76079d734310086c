package com.snipermob.sdk.mobileads.loader.impl;

import com.snipermob.sdk.mobileads.exception.AdError;
import com.snipermob.sdk.mobileads.loader.BannerAdLoader;
import com.snipermob.sdk.mobileads.widget.ad.AdView;

/** STAND-IN for the sniper SDK's banner loader (see AdLoaderBase). */
public class BannerAdLoaderImpl extends AdLoaderBase {
    private BannerAdLoader.BannerAdListener mListener;

    public void setBannerListener(BannerAdLoader.BannerAdListener listener) {
        mListener = listener;
    }

    @Override
    public void loadAd() {
        AdError error = check();
        if (error != null) {
            mListener.onBannerLoadError(error);
        } else {
            mListener.onBannerLoaded(new AdView(sContext), extras());
        }
    }
}
