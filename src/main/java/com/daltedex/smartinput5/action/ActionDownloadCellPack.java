/*
 * Downloads a cell dictionary like any other package, with the package id as its file name and no
 * app id. Once the file lands, it records the given version for that name with the cell manager.
 */
package com.daltedex.smartinput5.action;

import android.content.Context;

import com.daltedex.smartinput5.func.AppEnvironment;
import com.daltedex.smartinput5.func.AttachedPackageManager;

import java.io.File;

/** Downloads and installs a cell dictionary, noting the dictionary version it was made for. */
public class ActionDownloadCellPack extends ActionDownloadPackage {
    public ActionDownloadCellPack(String packageId, String url, String version) {
        super(AttachedPackageManager.TYPE_CELL, packageId, url, null);
        mArgs.putString("version", version);
    }

    @Override
    protected void onDownloaded(Context context, File target) {
        AppEnvironment.getInstance().getCellManager().setCellVersion(mArgs.getString("fileName"), mArgs.getString("version"));
    }
}
