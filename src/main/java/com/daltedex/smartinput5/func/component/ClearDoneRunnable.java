/*
 * Shows the contact-name clear-done message in a dialog with a yes button on the
 * ContactNameManager's dialogContext, and does nothing when that context is null. The texts are
 * read through owner.context, and ClearDoneOkListener receives this runnable.
 */
package com.daltedex.smartinput5.func.component;

import com.daltedex.smartinput5.func.resource.ResourceUtils;
import com.daltedex.smartinput5.ui.dialog.MessageDialogBuilder;
import com.emoji.keyboard.touchpal.vivo.R;

class ClearDoneRunnable implements Runnable {
    final ContactNameManager owner;

    ClearDoneRunnable(ContactNameManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.dialogContext != null) {
            final String message = ResourceUtils.getString(owner.context, R.string.contactname_cleardone_message);

            new MessageDialogBuilder(owner.dialogContext).setMessage(message).setPositiveButton(ResourceUtils.getString(owner.context, R.string.yes), new ClearDoneOkListener(this)).show();
        }
    }
}
