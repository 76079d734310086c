package com.snipermob.sdk.mobileads.loader;

import com.snipermob.sdk.mobileads.exception.AdError;
import com.snipermob.sdk.mobileads.widget.ad.AdView;

import java.util.Map;

/** STAND-IN for the sniper SDK's video ad loader's events. */
public interface VideoAdLoader {
    interface VideoAdListener {
        void onVideoAdLoaded(AdView adView, Map<String, String> extras);

        void onVideoAdError(AdError error);

        void onVideoClicked();
    }
}
