package com.eldedor.android.mediation.utility;

/** STAND-IN for the mediation core's clock. */
public final class TimeUtils {
    private TimeUtils() {
    }

    public static long now() {
        return System.currentTimeMillis();
    }
}
