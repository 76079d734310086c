package com.snipermob.sdk.mobileads.loader;

import com.snipermob.sdk.mobileads.exception.AdError;
import com.snipermob.sdk.mobileads.widget.ad.AdView;

import java.util.Map;

/** STAND-IN for the sniper SDK's banner ad loader's events. */
public interface BannerAdLoader {
    interface BannerAdListener {
        void onBannerLoaded(AdView adView, Map<String, String> extras);

        void onBannerClicked();

        void onBannerLoadError(AdError error);
    }
}
