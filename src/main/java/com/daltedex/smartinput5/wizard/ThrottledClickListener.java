/*
 * Closes the wizard and reports it finished, but only when more than one whole second has passed
 * since dialog.lastClickSeconds. With 100 stored, a click at 101.9 s gives 1 and is ignored. After
 * a pass the field is 0, so later clicks pass at once.
 */
package com.daltedex.smartinput5.wizard;

import android.view.View;

import com.daltedex.smartinput5.func.AppEnvironment;

class ThrottledClickListener implements View.OnClickListener {
    final WizardDialog dialog;

    ThrottledClickListener(WizardDialog wizardDialog) {
        this.dialog = wizardDialog;
    }

    @Override
    public void onClick(View view) {
        if ((System.currentTimeMillis() / 1000) - this.dialog.lastClickSeconds > 1) {
            this.dialog.dismissWizard();
            AppEnvironment.getInstance().getWizardController().onWizardFinished();
            this.dialog.lastClickSeconds = 0;
        }
    }
}
