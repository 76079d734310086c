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
}
