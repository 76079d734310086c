package com.facebook;

import android.content.Context;

/**
 * STAND-IN for the social sign-in SDK, which can't be had: its start-up. Nothing is set up but the
 * flag that it was.
 */
public final class FacebookSdk {
    private static volatile boolean sInitialized;

    private FacebookSdk() {
    }

    public static boolean isInitialized() {
        return sInitialized;
    }

    public static void sdkInitialize(Context context) {
        // The context is ignored here, while the real sdkInitialize reads the app's settings from
        // it.
        sInitialized = true;
    }
}
