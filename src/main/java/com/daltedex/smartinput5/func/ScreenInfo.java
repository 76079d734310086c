/*
 * Estimates the screen's diagonal in inches by Pythagoras, from its width and height converted to
 * inches.
 */
package com.daltedex.smartinput5.func;

import android.content.Context;
import android.util.DisplayMetrics;

/** Facts about the device's screen. */
public class ScreenInfo {
    /** The diagonal in inches, from the size in pixels and the pixels per inch on each axis. */
    public static double getScreenInches(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        double width = metrics.widthPixels / metrics.xdpi;
        double height = metrics.heightPixels / metrics.ydpi;
        // For example, 1080×2340 pixels at 400 dpi on both axes is 2.7 by 5.85 inches, which gives
        // a diagonal of about 6.44.
        return Math.sqrt(width * width + height * height);
    }
}
