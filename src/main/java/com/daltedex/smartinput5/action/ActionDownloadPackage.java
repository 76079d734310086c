/*
 * Keeps a download's type, file name, URL and app id in the action's Bundle. When run, it resolves
 * the target file from the type and file name and hands the URL and file to the current
 * downloader. When the downloader calls back, the subclass hook onDownloaded runs first, and the
 * install notice for the type follows.
 */
package com.daltedex.smartinput5.action;

import android.content.Context;
import android.os.Bundle;

import com.daltedex.smartinput5.func.AppEnvironment;
import com.daltedex.smartinput5.func.AttachedPackageManager;
import com.daltedex.smartinput5.net.NetworkManager;

import java.io.File;

/**
 * Downloads a goods package of one type with the current downloader and installs it under its file
 * name; the keyboard then hears of the new package.
 */
public class ActionDownloadPackage extends ParcelableAction {

    ActionDownloadPackage(int type, String fileName, String url, String appId) {
        super(new Bundle());
        mArgs.putInt("type", type);
        mArgs.putString("fileName", fileName);
        mArgs.putString("url", url);
        mArgs.putString("appId", appId);
    }

    /** What else the download of target leaves, before the keyboard hears of the new package. */
    protected void onDownloaded(Context context, File target) {
    }

    @Override
    public void run() {
        final Context context = AppEnvironment.getContext();
        final int type = mArgs.getInt("type");
        // The target file is resolved at run time, in whichever process runs the action.
        final File target = AttachedPackageManager.getPackageFile(context, type, mArgs.getString("fileName"));
        NetworkManager.getInstance().getDownloader().download(mArgs.getString("url"), target,
                mArgs.getString("appId"), new Runnable() {
                    @Override
                    public void run() {
                        // The hook runs before the notice, so whatever it records is already set
                        // when notifyInstalled is called.
                        onDownloaded(context, target);
                        AttachedPackageManager.notifyInstalled(type);
                    }
                });
    }
}
