/*
 * Stores a language id and an on/off flag in its Bundle and, when run, applies them through the
 * language manager. The Bundle constructor rebuilds the action after it crosses processes.
 */
package com.daltedex.smartinput5.action;

import android.os.Bundle;

import com.daltedex.smartinput5.func.AppEnvironment;

/** Turns a language of the keyboard on or off. */
public class ActionSetLanguageEnabled extends ParcelableAction {
    public ActionSetLanguageEnabled(String languageId, boolean enabled) {
        super(new Bundle());
        mArgs.putString("languageId", languageId);
        mArgs.putBoolean("enabled", enabled);
    }

    ActionSetLanguageEnabled(Bundle args) {
        super(args);
    }

    @Override
    public void run() {
        AppEnvironment.getInstance().getLanguageManager().setLanguageEnabled(mArgs.getString("languageId"),
                mArgs.getBoolean("enabled"));
    }
}
