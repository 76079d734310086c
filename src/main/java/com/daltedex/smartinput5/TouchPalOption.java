/*
 * Sets up the app environment with this activity, then asks the environment's wizard controller to
 * show the setup wizard on this screen, in that order, each time the screen is created.
 */
package com.daltedex.smartinput5;

import android.os.Bundle;

import com.daltedex.smartinput5.func.AppEnvironment;
import com.daltedex.smartinput5.func.resource.ui.ResourceActivity;

/**
 * The keyboard's settings screen, in its plainest form. The first time it opens it shows the
 * setup wizard.
 */
public class TouchPalOption extends ResourceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppEnvironment.initialize(this);
        AppEnvironment.getInstance().getWizardController().showWizard(this);
    }
}
