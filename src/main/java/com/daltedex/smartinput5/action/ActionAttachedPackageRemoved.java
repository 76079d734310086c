/*
 * Resets the current skin when the package being removed is that skin. String setting 84 is
 * compared with the package id, and on a match it is set to this app's own package name.
 */
package com.daltedex.smartinput5.action;

import android.os.Bundle;

import com.daltedex.smartinput5.engine.Settings;
import com.daltedex.smartinput5.func.AppEnvironment;

/** A goods package was removed: a removed current skin gives way to the keyboard's own. */
public class ActionAttachedPackageRemoved extends ParcelableAction {
    public ActionAttachedPackageRemoved(String packageId) {
        super(new Bundle());
        mArgs.putString("packageId", packageId);
    }

    /**
     * Rebuilds the action from its Bundle after it crosses to another process.
     */
    ActionAttachedPackageRemoved(Bundle args) {
        super(args);
    }

    @Override
    public void run() {
        if (mArgs.getString("packageId").equals(Settings.getInstance().getStringSetting(84))) {
            Settings.getInstance().setStringSetting(84, AppEnvironment.getContext().getPackageName());
        }
    }
}
