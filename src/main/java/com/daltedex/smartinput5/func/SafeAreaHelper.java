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
        int[] insets = new int[]{0, 0};
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            WindowManager windowManager =
                    (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager == null ? null : windowManager.getDefaultDisplay();
            DisplayCutout cutout = display == null ? null : display.getCutout();
            if (cutout != null) {
                insets[0] = cutout.getSafeInsetLeft();
                insets[1] = cutout.getSafeInsetRight();
            }
        }
        return insets;
    }

    /** A cut-out takes part of a side. */
    public boolean isSafeAreaEnabled() {
        int[] insets = getSafeAreaInsets();
        return insets[0] > 0 || insets[1] > 0;
    }
}
