/*
 * Everything goes to LogUtils.d; String.valueOf logs a null message as "null" and any other object
 * by its toString.
 */
package com.daltedex.rnstore.othermodule.util;

import com.daltedex.smartinput.utilities.LogUtils;

/** The store's log: a message, or any object such as a Bundle, under the caller's tag. */
public class StoreLogger {
    public static void log(String tag, Object message) {
        LogUtils.d(tag, String.valueOf(message));
    }
}
