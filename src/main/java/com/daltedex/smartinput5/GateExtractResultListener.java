/*
 * Receives the outcome of asset extraction and moves the gate activity to its next step.
 * Extraction or library-loading failure shows an error dialog. A pending resource update leads to
 * a permission request. Otherwise startup continues normally.
 */
package com.daltedex.smartinput5;

import android.content.Context;

import com.daltedex.smartinput5.func.ResourceUpdater;
import com.daltedex.smartinput5.func.asset.AssetTextReader;
import com.daltedex.smartinput5.func.asset.DummyNotificationActionReceiver;
import com.daltedex.smartinput5.func.asset.ExtractTasks;

class GateExtractResultListener implements ExtractTasks.InitListener
{
    final GateActivity activity;

    GateExtractResultListener(GateActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onInitFinished(Context context, ExtractTasks.InitResult result)
    {
        // Unregisters itself before acting, so this listener is not called again for a later init;
        // the cancel path below unregisters in the same way.
        AssetTextReader.getInstance().removeListener(this);
        DummyNotificationActionReceiver.removeInitializingNotification(activity.getApplicationContext());

        switch (result)
        {
            case extract_failed:
                activity.showExtractFailedDialog();
                break;
            case load_library_failed:
                activity.showLoadLibraryFailedDialog();
                break;
            case success:
                // When an update is pending, startup goes through the permission request, whose
                // listener starts the update only when permission is granted.
                if (ResourceUpdater.getInstance(activity).isUpdatePending())
                    activity.showPermissionRequest();
                else
                    activity.continueStartup();
                break;
            default:
                break;
        }
    }

    @Override
    public void onInitCanceled()
    {
        AssetTextReader.getInstance().removeListener(this);
    }
}
