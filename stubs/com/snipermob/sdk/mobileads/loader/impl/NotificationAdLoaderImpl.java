package com.snipermob.sdk.mobileads.loader.impl;

import com.snipermob.sdk.mobileads.exception.AdError;
import com.snipermob.sdk.mobileads.loader.NotificationAdLoader;

/** STAND-IN for the sniper SDK's notification ad loader (see AdLoaderBase). */
public class NotificationAdLoaderImpl extends AdLoaderBase {
    private NotificationAdLoader.NotificationListener mListener;

    public void setNotificationListener(NotificationAdLoader.NotificationListener listener) {
        mListener = listener;
    }

    @Override
    public void loadAd() {
        AdError error = check();
        if (error != null) {
            mListener.onLoadError(error);
        } else {
            mListener.onLoadSuccess();
        }
    }
}
