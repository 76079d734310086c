/*
 * Nothing is cached: each call reads the context's current display metrics, so the width and
 * height swap after a rotation.
 */
package com.daltedex.smartinput5.ui;

import android.content.Context;

/** The size of the screen in the current orientation, in pixels. */
public class DisplayUtils {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
