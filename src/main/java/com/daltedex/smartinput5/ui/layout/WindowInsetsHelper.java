/*
 * Lets an implementation supply the rectangle used as the touchable area of the input method
 * window.
 */
package com.daltedex.smartinput5.ui.layout;

import android.graphics.Rect;

/**
 * Replaces the touchable rectangle of the input method window's insets.
 */
public interface WindowInsetsHelper {
    Rect getTouchableRegion();
}
