/*
 * Reads the default display's cut-out and turns its safe insets into arrays: all four sides from
 * getCutoutRect, and just left and right from getSafeAreaInsets. Every path goes through
 * getCutout, and a null cut-out yields zeros, so callers never get a null array.
 */
package com.daltedex.smartinput5.func;

import android.content.Context;
import android.os.Build;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.WindowManager;

/**
 * The parts of the screen's sides that a cut-out (a notch or a camera hole) takes, which the
 * keyboard keeps clear of.
 */
public class SafeAreaHelper {
    private final Context mContext;

    public SafeAreaHelper(Context context) {
        mContext = context;
    }

    /** The cut-out's insets on the left [0] and the right [1], in pixels. */
    public int[] getSafeAreaInsets() {
        int[] rect = getCutoutRect(mContext);
        // Picks left and right out of {left, top, right, bottom}. A top notch giving {0, 80, 0, 0}
        // becomes {0, 0}, so a cut-out that takes only the top does not count.
        return new int[]{rect[0], rect[2]};
    }

    /** The screen has a cut-out. */
    public boolean isCutoutDevice() {
        return getCutout(mContext) != null;
    }

    /** The cut-out's insets {left, top, right, bottom} in pixels; zeros without one. */
    public int[] getCutoutRect(Context context) {
        DisplayCutout cutout = getCutout(context);
        if (cutout == null) {
            // A new int array starts at zero on all four sides.
            return new int[4];
        }
        return new int[]{cutout.getSafeInsetLeft(), cutout.getSafeInsetTop(),
                cutout.getSafeInsetRight(), cutout.getSafeInsetBottom()};
    }

    private static DisplayCutout getCutout(Context context) {
        // Display.getCutout exists only from API 29 (Q), so earlier versions count as having no
        // cut-out even when the screen has one.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return null;
        }
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager == null ? null : windowManager.getDefaultDisplay();
        return display == null ? null : display.getCutout();
    }

    /** A cut-out takes part of a side. */
    public boolean isSafeAreaEnabled() {
        int[] insets = getSafeAreaInsets();
        return insets[0] > 0 || insets[1] > 0;
    }
}
