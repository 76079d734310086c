/*
 * Reads a layout attribute that may be given either in pixels or as a fraction of a size the
 * caller passes in.
 */
package com.daltedex.smartinput5.ui.control;

import android.content.res.TypedArray;
import android.util.TypedValue;

public class KeyboardAttrUtils {
    /** A dimension in pixels, or a fraction of base; the default when the attribute is not set. */
    public static int getDimensionOrFraction(TypedArray a, int index, int base, int defValue) {
        TypedValue value = a.peekValue(index);
        if (value == null) {
            return defValue;
        }
        if (value.type == TypedValue.TYPE_DIMENSION) {
            return a.getDimensionPixelOffset(index, defValue);
        }
        if (value.type == TypedValue.TYPE_FRACTION) {
            // Both the base and the parent base are the given base, so "50%" and "50%p" of 720
            // both round to 360. Any other value type, such as a plain integer, gives defValue.
            return Math.round(a.getFraction(index, base, base, defValue));
        }
        return defValue;
    }
}
