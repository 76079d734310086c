/*
 * Continues the guide after a storage permission request ends, whatever the answer: the grant and
 * deny callbacks do nothing, and all work happens when the request finishes.
 */
package com.daltedex.smartinput5;

import android.Manifest;

import com.daltedex.smartinput5.func.AppEnvironment;
import com.daltedex.smartinput5.func.permission.PermissionHelper;

class GuideStoragePermissionListener implements PermissionHelper.PermissionCallback
{
    final Guide guide;

    GuideStoragePermissionListener(Guide guide)
    {
        this.guide = guide;
    }

    @Override
    public void permissionRequestFinish()
    {
        // External storage is prepared only if write access is held now; the next screen opens
        // either way, and the file manager refreshes afterwards.
        if (AppEnvironment.getInstance().getPermissionManager().hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE))
        {
            AppEnvironment.getInstance().getFileManager().prepareExternalStorage();
        }
        guide.openNextScreen();
        AppEnvironment.getInstance().getFileManager().refresh();
    }

    @Override
    public void onPermissionGranted()
    {

    }

    @Override
    public void onPermissionDenied()
    {

    }
}
