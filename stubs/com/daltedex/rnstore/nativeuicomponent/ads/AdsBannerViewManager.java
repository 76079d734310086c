package com.daltedex.rnstore.nativeuicomponent.ads;

import com.facebook.react.uimanager.ViewManager;

/** Stand-in (ads are not served here): the store's banner ad view, which JS finds by this name. */
public class AdsBannerViewManager extends ViewManager {
    @Override
    public String getName() {
        return "AdsBannerView";
    }
}
