package com.facebook;

/**
 * STAND-IN for the social sign-in SDK: the token a sign-in gives.
 */
public class AccessToken {
    private final String mToken;

    public AccessToken(String token) {
        mToken = token;
    }

    public String getToken() {
        return mToken;
    }
}
