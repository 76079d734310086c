package com.android.utils.hades.sdk;

/** STAND-IN for the hades SDK's hidden-string decoder: decode returns its argument unchanged. */
public final class Strings {
    private Strings() {
    }

    public static String decode(String text) {
        return text;
    }
}
