/*
 * Switches the wizard's first button to Next after a restore, reaching the dialog through the
 * restore step's click listener.
 */
package com.daltedex.smartinput5.wizard;

/** Runs a second after the dictionary is restored: the wizard offers Next. */
class ImportFinishRunnable implements Runnable {
    final RestoreDoneRunnable restoreDone;

    ImportFinishRunnable(RestoreDoneRunnable restoreDoneRunnable) {
        this.restoreDone = restoreDoneRunnable;
    }

    @Override
    public void run() {
        this.restoreDone.clickListener.dialog.showNext();
    }
}
