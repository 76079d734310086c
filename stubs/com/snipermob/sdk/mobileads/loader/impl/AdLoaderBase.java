package com.snipermob.sdk.mobileads.loader.impl;

import android.content.Context;
import android.text.TextUtils;

import com.snipermob.sdk.mobileads.exception.AdError;

import java.util.HashMap;
import java.util.Map;

/**
 * STAND-IN for the sniper SDK's loaders (ad services get a plain stand-in). They load nothing
 * from outside: once the SDK is initialized, a request for an ad unit gets a local placeholder at
 * once, with no price in its extras; otherwise it fails.
 */
public abstract class AdLoaderBase {
    public static final int ERROR_NOT_INITIALIZED = 1;
    public static final int ERROR_NO_AD_UNIT = 2;

    protected static Context sContext;

    protected String mAdUnit;

    public static void init(Context context) {
        sContext = context;
    }

    public void setAdUnit(String adUnit) {
        mAdUnit = adUnit;
    }

    /** Extra request parameters; the placeholder does not depend on them. */
    public void setExtra(String extra) {
    }

    public abstract void loadAd();

    /** Why a request can't be served, or null. */
    protected AdError check() {
        if (sContext == null) {
            return new AdError(ERROR_NOT_INITIALIZED, "sdk not initialized");
        }
        return TextUtils.isEmpty(mAdUnit) ? new AdError(ERROR_NO_AD_UNIT, "no ad unit") : null;
    }

    protected static Map<String, String> extras() {
        return new HashMap<String, String>();
    }
}
