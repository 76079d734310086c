/*
 * Keeps one boolean per kind in the "red_dot" preferences, keyed by the kind's number as text; a
 * missing key means no dot.
 */
package com.daltedex.smartinput5.func;

import android.content.Context;
import android.content.SharedPreferences;

/** The red dots that mark news by kind (0 languages, 1 skins) until the user goes there. */
public class RedDotManager {
    private final SharedPreferences mPreferences;

    RedDotManager(Context context) {
        mPreferences = context.getSharedPreferences("red_dot", Context.MODE_PRIVATE);
    }

    public boolean isPending(int kind) {
        return mPreferences.getBoolean(String.valueOf(kind), false);
    }

    public void clearPending(int kind) {
        // Removes the key rather than writing false, so a cleared kind reads exactly like one that
        // was never set.
        mPreferences.edit().remove(String.valueOf(kind)).apply();
    }
}
