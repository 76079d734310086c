/*
 * Shows the wizard dialog until a stored flag records that the user finished it.
 */
package com.daltedex.smartinput5.func;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.daltedex.smartinput5.wizard.WizardDialog;

/** Shows the setup wizard on the settings screen until the user has been through it once. */
public class WizardController {
    private static final String PREFERENCE_NAME = "Wizard";
    private static final String KEY_FINISHED = "finished";

    private final SharedPreferences mPreferences;

    public WizardController(Context context) {
        mPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public void showWizard(Activity activity) {
        // The flag defaults to false, so a fresh install shows the wizard; showing it does not set
        // the flag.
        if (!mPreferences.getBoolean(KEY_FINISHED, false)) {
            new WizardDialog(activity).show();
        }
    }

    public void onWizardFinished() {
        // The flag is set only here, and apply writes it in the background, so the wizard code
        // must call this when it is done.
        mPreferences.edit().putBoolean(KEY_FINISHED, true).apply();
    }
}
