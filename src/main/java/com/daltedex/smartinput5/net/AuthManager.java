/*
 * Keeps the auth token in one process-wide instance, with every read and write under the
 * instance's lock. Reads and writes go to the settings store once it is initialized, and to an
 * in-memory field before that. It also classifies the active network connection.
 */
package com.daltedex.smartinput5.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.daltedex.smartinput5.TPApplication;
import com.daltedex.smartinput5.engine.Settings;

/**
 * Holds the auth token the server issued (string setting 92, the key the store's processes pass
 * it under), and tells the kind of network the requests go over.
 */
public class AuthManager {
    private static AuthManager sInstance;

    /** Kept here only while the settings are not up. */
    private String mAuthToken = "";

    public static synchronized AuthManager getInstance() {
        if (sInstance == null) {
            sInstance = new AuthManager();
        }
        return sInstance;
    }

    public synchronized String getAuthToken() {
        // Once settings are initialized, mAuthToken is never read. A token set before then is seen
        // only if the settings also hold it.
        return Settings.isInitialized() ? Settings.getInstance().getStringSetting(92) : mAuthToken;
    }

    /** An empty token ends the session. */
    public synchronized void setAuthToken(String token) {
        // null is stored as "", so the in-memory field never gives back null.
        mAuthToken = token == null ? "" : token;
        if (Settings.isInitialized()) {
            Settings.getInstance().setStringSetting(92, mAuthToken);
        }
    }

    /** The store serves only a session the server has opened. */
    public boolean isStoreEnabled() {
        return !TextUtils.isEmpty(getAuthToken());
    }

    /** "wifi", "mobile", or "none" without a connection. */
    public String getNetworkType() {
        Context context = TPApplication.getAppContext();
        // With no app context or no connectivity service, the result is "none", the same as with
        // no connection.
        ConnectivityManager manager = context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Every connected type other than Wi-Fi, such as Ethernet, is reported as "mobile".
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }
}
