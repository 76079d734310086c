/*
 * Reads a string resource and formats it only when arguments are given, so a string containing a
 * literal % still works when called without arguments.
 */
package com.daltedex.smartinput5.func.resource;

import android.content.Context;

/**
 * Reads the app's resources.
 */
public class ResourceUtils {
    public static String getString(Context context, int id, Object... formatArgs) {
        return formatArgs.length == 0 ? context.getString(id) : context.getString(id, formatArgs);
    }
}
