package com.snipermob.sdk.mobileads.loader;

import com.snipermob.sdk.mobileads.exception.AdError;
import com.snipermob.sdk.mobileads.model.NativeAd;

import java.util.Map;

/** STAND-IN for the sniper SDK's native ad loader's events. */
public interface NativeAdLoader {
    interface NativeAdListener {
        void onNativeAdLoaded(NativeAd ad, Map<String, String> extras);

        void onNativeAdError(AdError error);
    }
}
