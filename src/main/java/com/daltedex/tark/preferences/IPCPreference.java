/*
 * Opens named shared preferences in the deprecated multi-process mode, which reloads the file when
 * another process has changed it.
 */
package com.daltedex.tark.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preferences that the app's processes share.
 */
public class IPCPreference {
    @SuppressWarnings("deprecation")
    public static SharedPreferences createPreferences(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_MULTI_PROCESS);
    }
}
