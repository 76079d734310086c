/*
 * Started as its own thread, it resets AuthManager's token, runs a CmdAuthToken, then reads the
 * token back. A non-empty token goes to RCTNativeUtils.writeBackToken first, and only then does
 * the JS callback fire.
 */
package com.daltedex.rnstore.nativemodule;

import android.text.TextUtils;

import com.daltedex.smartinput5.net.AuthManager;
import com.daltedex.smartinput5.net.cmd.CmdAuthToken;
import com.facebook.react.bridge.Callback;

/**
 * Gets a new auth token from the server, off the bridge thread: the old one is dropped, so the
 * request is issued a new one. The keyboard is handed the new token and JS's success is called; JS
 * hears nothing when the server gives none.
 */
final class RefreshTokenThread extends Thread {
    private final RCTNativeUtils mUtils;
    private final Callback mSuccess;

    RefreshTokenThread(RCTNativeUtils utils, Callback success) {
        mUtils = utils;
        mSuccess = success;
    }

    @Override
    public void run() {
        AuthManager.getInstance().setAuthToken(null);
        new CmdAuthToken().execute();
        String token = AuthManager.getInstance().getAuthToken();
        if (!TextUtils.isEmpty(token)) {
            mUtils.writeBackToken(token);
            // Invoked at most once and with no arguments, as a React Native callback allows.
            mSuccess.invoke();
        }
    }
}
