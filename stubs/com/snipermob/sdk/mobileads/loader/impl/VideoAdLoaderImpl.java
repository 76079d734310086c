package com.snipermob.sdk.mobileads.loader.impl;

import com.snipermob.sdk.mobileads.exception.AdError;
import com.snipermob.sdk.mobileads.loader.VideoAdLoader;
import com.snipermob.sdk.mobileads.widget.ad.AdView;

/** STAND-IN for the sniper SDK's video ad loader (see AdLoaderBase). */
public class VideoAdLoaderImpl extends AdLoaderBase {
    private VideoAdLoader.VideoAdListener mListener;

    public void setVideoAdListener(VideoAdLoader.VideoAdListener listener) {
        mListener = listener;
    }

    @Override
    public void loadAd() {
        AdError error = check();
        if (error != null) {
            mListener.onVideoAdError(error);
        } else {
            mListener.onVideoAdLoaded(new AdView(sContext), extras());
        }
    }
}
