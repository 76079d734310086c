package com.daltedex.rnstore.nativeuicomponent.ads;

import com.facebook.react.uimanager.ViewManager;

/** Stand-in (ads are not served here): the store's interstitial ad view, which JS finds by this name. */
public class AdsInterstitialViewManager extends ViewManager {
    @Override
    public String getName() {
        return "AdsInterstitialView";
    }
}
