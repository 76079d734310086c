package com.snipermob.sdk.mobileads.loader.impl;

import com.snipermob.sdk.mobileads.exception.AdError;
import com.snipermob.sdk.mobileads.loader.NativeAdLoader;
import com.snipermob.sdk.mobileads.model.NativeAd;

/** STAND-IN for the sniper SDK's native ad loader (see AdLoaderBase). */
public class NativeAdLoaderImpl extends AdLoaderBase {
    private NativeAdLoader.NativeAdListener mListener;

    public void setNativeAdListener(NativeAdLoader.NativeAdListener listener) {
        mListener = listener;
    }

    @Override
    public void loadAd() {
        AdError error = check();
        if (error != null) {
            mListener.onNativeAdError(error);
        } else {
            mListener.onNativeAdLoaded(new NativeAd(), extras());
        }
    }
}
