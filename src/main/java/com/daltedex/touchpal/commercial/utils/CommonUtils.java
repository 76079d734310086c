/*
 * Static helpers that read the installed settings (account id, test mode), report a server code
 * through UsageReporter, and give the screen size in pixels.
 */
package com.daltedex.touchpal.commercial.utils;

import android.content.Context;
import android.util.DisplayMetrics;

import com.daltedex.touchpal.commercial.core.CommercialManager;
import com.daltedex.touchpal.commercial.usage.UsageReporter;

/**
 * Small helpers shared by the commercial part.
 */
public class CommonUtils {

    private CommonUtils() {
    }

    /**
     * The signed-in account's token the servers expect with each request; "" when signed out.
     */
    public static String getToken() {
        String token = CommercialManager.getInstance().getSettings().getAccountId();
        // Never returns null, so callers can add it to a request without a check.
        return token == null ? "" : token;
    }

    /**
     * Reports the code a suggestion server answered with, so failing servers show in the usage.
     */
    public static void recordResponseCode(String code) {
        // The code goes out as the value of the commercial_response_code event.
        UsageReporter.report("commercial_response_code", code);
    }

    /**
     * Debug output (stack traces) only in the host's test mode.
     */
    public static boolean isDebug() {
        return CommercialManager.getInstance().getSettings().isTestMode();
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Pixels for the current orientation, so width and height swap when the screen turns;
        // CommercialDialog scales this width.
        return metrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }
}
