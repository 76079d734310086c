/*
 * Resumes gate startup once a permission request is answered. A grant also starts the pending
 * resource update, while a denial skips it. Both paths mark the request as handled on the
 * activity.
 */
package com.daltedex.smartinput5;

import com.daltedex.smartinput5.func.ResourceUpdater;
import com.daltedex.smartinput5.func.permission.PermissionHelper;

class GatePermissionListener implements PermissionHelper.PermissionCallback
{
    final GateActivity activity;

    GatePermissionListener(GateActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void permissionRequestFinish()
    {
    }

    @Override
    public void onPermissionGranted()
    {
        // The flag is set before continueStartup runs, so that call already sees it as true.
        activity.permissionHandled = true;
        ResourceUpdater.getInstance(activity).startUpdate();
        activity.continueStartup();
    }

    @Override
    public void onPermissionDenied()
    {
        activity.permissionHandled = true;
        activity.continueStartup();
    }
}
