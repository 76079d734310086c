/*
 * Finishes the owning gate activity on any click of a dialog button; the button index passed as
 * which is ignored, so every button exits.
 */
package com.daltedex.smartinput5;

import android.content.DialogInterface;

class GateDialogClickListener implements DialogInterface.OnClickListener
{
    final GateActivity activity;

    GateDialogClickListener(GateActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        activity.finish();
    }
}
