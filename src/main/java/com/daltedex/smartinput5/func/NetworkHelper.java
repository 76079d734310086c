/*
 * Reports whether the active network is connected, using ConnectivityManager.
 */
package com.daltedex.smartinput5.func;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Whether the device has a network connection now. */
public final class NetworkHelper {
    private NetworkHelper() {
    }

    public static boolean isNetworkAvailable(Context context) {
        // A null context, a missing service or no active network each short-circuit to false
        // instead of throwing.
        ConnectivityManager manager = context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
