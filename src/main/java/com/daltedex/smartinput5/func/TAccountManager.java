package com.daltedex.smartinput5.func;

import com.daltedex.smartinput5.net.login.AccountInfo;

/** The user's account. Sign-in is a service of the product's servers: until one signs in, a guest. */
public class TAccountManager {
    private static final TAccountManager sInstance = new TAccountManager();

    private AccountInfo mAccountInfo = new AccountInfo(null);

    public static TAccountManager getInstance() {
        return sInstance;
    }

    public AccountInfo getAccountInfo() {
        return mAccountInfo;
    }
}
