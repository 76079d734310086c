package com.facebook.react.uimanager;

import android.util.DisplayMetrics;

/** Stand-in for React Native's holder of the window's and screen's metrics. */
public class DisplayMetricsHolder {
    /**
     * These are only stored here, while React Native's holder also hands them out through getters.
     */
    private static DisplayMetrics sWindowDisplayMetrics;
    private static DisplayMetrics sScreenDisplayMetrics;

    public static void setWindowDisplayMetrics(DisplayMetrics metrics) {
        sWindowDisplayMetrics = metrics;
    }

    public static void setScreenDisplayMetrics(DisplayMetrics metrics) {
        sScreenDisplayMetrics = metrics;
    }
}
