/*
 * The chosen folder is cached after the first getStorageDir and changes only when refresh runs, so
 * refresh must follow prepareExternalStorage for the new external folder to be used.
 */
package com.daltedex.smartinput5.func;

import android.content.Context;

import java.io.File;

/** The folder that holds the app's files: on external storage once it is ready, else internal. */
public class FileManager {
    private final Context mContext;
    private File mStorageDir;

    public FileManager(Context context) {
        mContext = context;
    }

    /** Makes the app's folder on external storage. */
    public void prepareExternalStorage() {
        File dir = mContext.getExternalFilesDir(null);
        if (dir != null) {
            dir.mkdirs();
        }
    }

    /** Chooses the folder again, as external storage may have come or gone. */
    public void refresh() {
        File dir = mContext.getExternalFilesDir(null);
        // Falls back to internal storage when there is no external folder, or it is not a
        // directory, or it cannot be written.
        mStorageDir = dir != null && dir.isDirectory() && dir.canWrite() ? dir : mContext.getFilesDir();
    }

    public File getStorageDir() {
        if (mStorageDir == null) {
            refresh();
        }
        return mStorageDir;
    }
}
