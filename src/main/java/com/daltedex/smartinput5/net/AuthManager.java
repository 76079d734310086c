package com.daltedex.smartinput5.net;

/** What the product's servers allow this user. Without their answer the store stays off. */
public class AuthManager {
    private static final AuthManager sInstance = new AuthManager();

    private boolean mStoreEnabled;

    public static AuthManager getInstance() {
        return sInstance;
    }

    public boolean isStoreEnabled() {
        return mStoreEnabled;
    }
}
