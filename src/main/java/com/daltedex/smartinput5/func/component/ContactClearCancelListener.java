/*
 * Sets the manager's canceled flag when the progress dialog is cancelled. ClearTask checks that
 * flag before it deletes the file and again before it shows the done message.
 */
package com.daltedex.smartinput5.func.component;

import android.content.DialogInterface;

/** Cancelling the progress dialog cancels the clearing: nothing more is cleared or said. */
class ContactClearCancelListener implements DialogInterface.OnCancelListener {
    final ContactClearClickListener listener;

    ContactClearCancelListener(ContactClearClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        listener.owner.canceled = true;
    }
}
