package com.daltedex.touchpal.commercial.utils;

import android.content.Context;
import android.util.DisplayMetrics;

import com.daltedex.touchpal.commercial.core.CommercialManager;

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
        return token == null ? "" : token;
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }
}
