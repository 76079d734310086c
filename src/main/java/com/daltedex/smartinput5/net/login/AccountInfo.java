package com.daltedex.smartinput5.net.login;

import android.text.TextUtils;

/**
 * A signed-in account, by the name it signed in with (string setting 274); no name is the guest.
 * Signing in gives a normal account: VIP comes only with a VIP purchase, which needs billing.
 */
public class AccountInfo {
    private final String mName;

    public AccountInfo(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(mName);
    }

    public String getPermission() {
        return isLoggedIn() ? AccountPermission.NORMAL : AccountPermission.GUEST;
    }
}
