package com.facebook.internal;

import android.content.Context;

/** Stand-in for the Facebook SDK's start-up (its servers can't be had): nothing to start. */
public class FacebookSdkUtils {
    public static void initializeSdk(Context context) {
    }
}
