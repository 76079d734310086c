/*
 * Keeps a skin name in its Bundle and, when run, writes it straight into string setting 84. The
 * Bundle constructor serves the process crossing.
 */
package com.daltedex.smartinput5.action;

import android.os.Bundle;

import com.daltedex.smartinput5.engine.Settings;

/** Makes a skin the keyboard's current one (setting 84). */
public class ActionSetSkin extends ParcelableAction {
    public ActionSetSkin(String skin) {
        super(new Bundle());
        mArgs.putString("skin", skin);
    }

    ActionSetSkin(Bundle args) {
        super(args);
    }

    @Override
    public void run() {
        Settings.getInstance().setStringSetting(84, mArgs.getString("skin"));
    }
}
