/*
 * Wraps one account string, where null means a guest. isLoggedIn and getPermission depend only on
 * whether that string is null, so an empty string counts as signed in with NORMAL permission.
 */
package com.daltedex.smartinput5.net.login;

/** The signed-in account, or a guest when there is none. */
public class AccountInfo {
    private final String mAccount;

    public AccountInfo(String account) {
        mAccount = account;
    }

    public boolean isLoggedIn() {
        return mAccount != null;
    }

    // The account's name, and what it may use: signing in gives a normal account; VIP
    // comes only with a VIP purchase, which needs billing.
    public String getName() {
        return mAccount;
    }

    public String getPermission() {
        return isLoggedIn() ? AccountPermission.NORMAL : AccountPermission.GUEST;
    }
}
