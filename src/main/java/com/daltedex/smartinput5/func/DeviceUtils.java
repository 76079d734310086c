/*
 * A single check on the configuration's smallest width, so the answer is the same in either
 * orientation.
 */
package com.daltedex.smartinput5.func;

import android.content.Context;

/** Facts about the device. */
public class DeviceUtils {
    /** A tablet's screen is at least 600 dp on its shorter side. */
    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }
}
