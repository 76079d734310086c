package com.google.android.gms.ads;

/** STAND-IN for the AdMob SDK's ad events; each does nothing unless overridden. */
public abstract class AdListener {
    public void onAdOpened() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }
}
