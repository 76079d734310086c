/*
 * Ties one tip's outcome to JS's callbacks. Each outcome calls at most one of them.
 */
package com.daltedex.rnstore.nativemodule;

import com.daltedex.smartinput5.engine.Settings;
import com.daltedex.smartinput5.ui.tip.TipNotifier;
import com.facebook.react.bridge.Callback;

/**
 * The user's answer to the cloud sync tip: a tap sets cloud sync (bool setting 264) as JS asked,
 * here and in the keyboard, and calls success; a tip dismissed or turned off calls error.
 */
final class CloudSyncCallback implements TipNotifier.TipListener {
    private final RCTNativeUtils mUtils;
    /**
     * The value JS asked for, e.g. true turns cloud sync on when the tip is tapped.
     */
    private final boolean mEnable;
    private final Callback mSuccess;
    private final Callback mError;

    CloudSyncCallback(RCTNativeUtils utils, boolean enable, Callback success, Callback error) {
        mUtils = utils;
        mEnable = enable;
        mSuccess = success;
        mError = error;
    }

    @Override
    public void onClick() {
        // The setting key is looked up by its id, and the value is passed as the string "true" or
        // "false". The utility's own callbacks report success or error back to JS.
        mUtils.setSettingValue(Settings.getKeyById(264), String.valueOf(mEnable), 3, mSuccess, mError);
    }

    @Override
    public void onDismiss() {
        // The reason string tells JS how the tip ended without a tap.
        mError.invoke("dismissed");
    }

    @Override
    public void onDeactivate() {
        mError.invoke("deactivated");
    }

    @Override
    public void onUndock() {
    }
}
