/*
 * Holds the registered activity only weakly, so it can be collected once it is gone and
 * getActivity then returns null; init forgets it.
 */
package com.daltedex.smartinput5.func.share;

import android.app.Activity;

import java.lang.ref.WeakReference;

/** The screen that shares are started from, while it lives. */
public class ShareManager {
    private static WeakReference<Activity> sActivity;

    public static void init() {
        sActivity = null;
    }

    public static void register(Activity activity) {
        sActivity = new WeakReference<>(activity);
    }

    static Activity getActivity() {
        return sActivity == null ? null : sActivity.get();
    }
}
