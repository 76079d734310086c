package com.daltedex.smartinput5.func;

import android.text.TextUtils;

import com.daltedex.smartinput5.engine.Settings;

/**
 * The signed-in account. Sign-in itself happens elsewhere; the account it signs in is kept in string
 * setting 274 (empty when signed out).
 */
public class TAccountManager {
    private static TAccountManager sInstance;

    public static synchronized TAccountManager getInstance() {
        if (sInstance == null) {
            sInstance = new TAccountManager();
        }
        return sInstance;
    }

    public boolean isLoggedIn() {
        return Settings.isInitialized() && !TextUtils.isEmpty(Settings.getInstance().getStringSetting(274));
    }
}
