/*
 * Decides whether the keyboard view may be shown, from the app environment's state alone.
 */
package com.daltedex.smartinput5.func;

import android.content.Context;

public class Utils {

    /** The keyboard shows once the app environment is up. */
    public static boolean canShowInputView(Context context) {
        return AppEnvironment.isEnabled();
    }
}
