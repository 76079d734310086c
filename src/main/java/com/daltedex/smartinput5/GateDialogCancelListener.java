/*
 * Finishes the owning gate activity whenever the dialog it is attached to is cancelled, so
 * cancelling a gate dialog also leaves the activity.
 */
package com.daltedex.smartinput5;

import android.content.DialogInterface;

class GateDialogCancelListener implements DialogInterface.OnCancelListener
{
    final GateActivity activity;

    GateDialogCancelListener(GateActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
        activity.finish();
    }
}
