/*
 * Resolves named folders under the app's external files directory, creating them on request, and
 * returns null whenever the app context or the external storage is not available.
 */
package com.daltedex.smartinput5.func;

import android.content.Context;

import com.daltedex.smartinput5.TPApplication;

import java.io.File;

/**
 * The app's folders on the shared storage.
 */
public class StorageUtils {
    /** The named folder, made when asked to; null while the storage is not there. */
    public static File getDirectory(String name, boolean create) {
        Context context = TPApplication.getAppContext();
        // getExternalFilesDir returns null when shared storage is not mounted, and that null is
        // passed on to the caller.
        File root = context == null ? null : context.getExternalFilesDir(null);
        if (root == null) {
            return null;
        }
        File dir = new File(root, name);
        if (create && !dir.isDirectory()) {
            dir.mkdirs();
        }
        return dir;
    }

    // The store's folders
    /** The app's folder on the SD card; null while it is not there. */
    public static File getSdCardDir() {
        // An empty name makes the File the root itself, and false means nothing is created.
        return getDirectory("", false);
    }

    /** A folder for temporary files on the SD card, made when missing. */
    public static File getTempDir(String name) {
        return getDirectory(name, true);
    }
}
