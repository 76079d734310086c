/*
 * Forwards the language module's logging to the app's debug log, tagging each entry with a class
 * name.
 */
package com.daltedex.smartlang.util;

/** The language switch's log, written through the app's. */
public class LogUtils {
    public static String getTag(Class<?> cls) {
        return cls.getSimpleName();
    }

    public static void log(String tag, String msg) {
        com.daltedex.smartinput.utilities.LogUtils.d(tag, msg);
    }
}
