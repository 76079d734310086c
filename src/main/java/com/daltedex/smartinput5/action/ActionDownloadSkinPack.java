/*
 * Downloads a skin package and, once the file lands, opens the platform's package installer on it
 * through a content URI from FileProviderUtils.
 */
package com.daltedex.smartinput5.action;

import android.content.Context;
import android.content.Intent;

import com.daltedex.smartinput5.func.AttachedPackageManager;
import com.daltedex.smartinput5.func.FileProviderUtils;

import java.io.File;

/** Downloads a skin plugin and has the system install it, as the user confirms. */
public class ActionDownloadSkinPack extends ActionDownloadPackage {
    public ActionDownloadSkinPack(String fileName, String url, String appId) {
        super(AttachedPackageManager.TYPE_SKIN, fileName, url, appId);
    }

    @Override
    protected void onDownloaded(Context context, File target) {
        // Read permission on the URI lets the installer open the file. The new-task flag is
        // required because startActivity is called on a context that need not be an activity.
        context.startActivity(new Intent(Intent.ACTION_VIEW)
                .setDataAndType(FileProviderUtils.getFileUri(context, target), "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
