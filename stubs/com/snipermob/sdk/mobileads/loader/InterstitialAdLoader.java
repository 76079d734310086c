package com.snipermob.sdk.mobileads.loader;

import com.snipermob.sdk.mobileads.exception.AdError;

import java.util.Map;

/** STAND-IN for the sniper SDK's interstitial ad loader's events. */
public interface InterstitialAdLoader {
    interface InterstitialAdListener {
        void onInterstitialLoaded(Map<String, String> extras);

        void onInterstitialClicked();

        void onInterstitialClosed();

        void onInterstitialLoadError(AdError error);
    }
}
