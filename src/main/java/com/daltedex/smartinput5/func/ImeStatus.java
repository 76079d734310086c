/*
 * Lets the setup guide go on as soon as this keyboard is enabled in the system; it does not need
 * to be the default one.
 */
package com.daltedex.smartinput5.func;

import android.content.Context;

/** When the setup guide may come back after the user left for the system settings. */
public class ImeStatus {

    /** Once the keyboard is enabled, the guide's next step can go on. */
    public static boolean canLaunchGuide(Context context) {
        return ImeUtils.isImeEnabled(context);
    }
}
