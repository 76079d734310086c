package com.daltedex.smartinput5.func;

import android.graphics.Typeface;

/** The fonts the app's screens use. */
public class FontManager {

    public static Typeface getDefaultTypeface() {
        return Typeface.DEFAULT;
    }
}
