/*
 * Closes the wizard and reports it finished to the app's wizard controller.
 */
package com.daltedex.smartinput5.wizard;

import android.view.View;

import com.daltedex.smartinput5.func.AppEnvironment;

/** Skip, or Next once the dictionary is restored: the wizard closes as finished. */
class FinishClickListener implements View.OnClickListener {
    final WizardDialog dialog;

    FinishClickListener(WizardDialog wizardDialog) {
        this.dialog = wizardDialog;
    }

    @Override
    public void onClick(View view) {
        // The dialog goes first, so the controller's next step no longer has the wizard on screen.
        this.dialog.dismissWizard();
        AppEnvironment.getInstance().getWizardController().onWizardFinished();
    }
}
