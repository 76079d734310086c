package com.google.android.gms.ads.formats;

/** STAND-IN for the AdMob SDK's native ad: the local placeholder the stand-in loader hands back. */
public class UnifiedNativeAd {
    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
