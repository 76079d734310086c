package com.daltedex.rnstore.nativemodule;

import com.daltedex.smartinput5.net.AuthManager;
import com.facebook.react.bridge.Callback;

/** Gets the auth token anew off the bridge thread, hands it to the keyboard and calls success. */
final class RefreshTokenThread extends Thread {
    private final RCTNativeUtils mUtils;
    private final Callback mSuccess;

    RefreshTokenThread(RCTNativeUtils utils, Callback success) {
        mUtils = utils;
        mSuccess = success;
    }

    @Override
    public void run() {
        mUtils.writeBackToken(AuthManager.getInstance().getAuthToken());
        mSuccess.invoke();
    }
}
