package com.daltedex.smartinput5.func;

import android.text.TextUtils;

import com.daltedex.smartinput5.engine.Settings;
import com.daltedex.smartinput5.net.AuthManager;

/**
 * The signed-in account. Sign-in itself happens elsewhere; the account it signs in is kept in string
 * setting 274 (empty when signed out), the session the server opened for it in the auth token.
 */
public class TAccountManager {
    /** Told how a check of the account state ended. */
    public interface AccountStateCallback {
        void onCheckDone(boolean succeeded);
    }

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

    /** A signed-in account whose session the server has ended (no auth token left) is signed out. */
    public void checkAccountState(AccountStateCallback callback) {
        if (isLoggedIn() && TextUtils.isEmpty(AuthManager.getInstance().getAuthToken())) {
            Settings.getInstance().setStringSetting(274, "");
        }
        callback.onCheckDone(true);
    }
}
