package com.facebook.login;

import com.facebook.AccessToken;

/**
 * STAND-IN for the social sign-in SDK: a sign-in that succeeded.
 */
public class LoginResult {
    private final AccessToken mAccessToken;

    public LoginResult(AccessToken accessToken) {
        // This holds only the token, while the real result also carries the granted and denied
        // permissions.
        mAccessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return mAccessToken;
    }
}
