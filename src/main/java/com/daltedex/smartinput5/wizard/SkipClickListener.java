package com.daltedex.smartinput5.wizard;

import android.view.View;

import com.daltedex.smartinput5.func.AppEnvironment;

class SkipClickListener implements View.OnClickListener {
    final WizardDialog dialog;

    SkipClickListener(WizardDialog wizardDialog) {
        this.dialog = wizardDialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismissWizard();
        AppEnvironment.getInstance().getWizardController().onWizardFinished();
    }
}
