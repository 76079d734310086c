/*
 * Handles the click in the clear-contact-names dialog by dismissing that dialog, showing a
 * cancelable progress dialog and starting the manager's ClearTask on the thread pool. The canceled
 * flag, progressDialog and clearTask are all written on the owning ContactNameManager rather than
 * kept here.
 */
package com.daltedex.smartinput5.func.component;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.daltedex.smartinput5.func.resource.ResourceUtils;
import com.emoji.keyboard.touchpal.vivo.R;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

class ContactClearClickListener implements DialogInterface.OnClickListener {
    final ContactNameManager owner;

    ContactClearClickListener(ContactNameManager owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String message = ResourceUtils.getString(owner.dialogContext, R.string.contactname_clearing_message);

        try {
            dialog.dismiss();

            // Reset before the new ClearTask is created, so a cancel from an earlier run does not
            // carry over into this one.
            owner.canceled = false;
            owner.progressDialog = ProgressDialog.show(owner.dialogContext, null, message, true, true);
            owner.progressDialog.setCancelable(true);
            owner.progressDialog.setOnCancelListener(new ContactClearCancelListener(this));
            owner.clearTask = owner.new ClearTask();
            owner.clearTask.executeInThreadPool(new String[0]);
        } catch (Exception e) {
            // Any exception is only logged, and the steps after the one that failed do not run.
            ThrowableExtension.printStackTrace(e);
        }
    }
}
