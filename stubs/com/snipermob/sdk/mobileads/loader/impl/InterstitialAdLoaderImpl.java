package com.snipermob.sdk.mobileads.loader.impl;

import com.snipermob.sdk.mobileads.exception.AdError;
import com.snipermob.sdk.mobileads.loader.InterstitialAdLoader;

/** STAND-IN for the sniper SDK's interstitial loader (see AdLoaderBase). */
public class InterstitialAdLoaderImpl extends AdLoaderBase {
    private InterstitialAdLoader.InterstitialAdListener mListener;

    public void setInterstitialListener(InterstitialAdLoader.InterstitialAdListener listener) {
        mListener = listener;
    }

    @Override
    public void loadAd() {
        AdError error = check();
        if (error != null) {
            mListener.onInterstitialLoadError(error);
        } else {
            mListener.onInterstitialLoaded(extras());
        }
    }
}
