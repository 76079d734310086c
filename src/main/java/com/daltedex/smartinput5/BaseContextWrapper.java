/*
 * wrap gives back the base context itself, unchanged.
 */
package com.daltedex.smartinput5;

import android.content.Context;

/** The context the app's screens run on: the system's, in the language the system gives. */
public class BaseContextWrapper {

    public static Context wrap(Context base) {
        return base;
    }
}
