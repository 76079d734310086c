/*
 * Compares the app's version code with the one saved in the "ResourceUpdater" preferences after
 * the last complete extraction. startUpdate prepares and refreshes the file manager on the
 * caller's thread, then extracts on a new thread into the folder the file manager reports. The
 * version is saved only when extraction reports success, so a failed or interrupted run leaves the
 * update pending for the next start.
 */
package com.daltedex.smartinput5.func;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.daltedex.smartinput5.func.asset.ExtractTasks;

/**
 * Writes the keyboard's data files into its storage folder once for each version of the app, so
 * that an install or an upgrade brings them up to date. The folder may be on external storage,
 * which is why the gate asks for storage permission before the update starts.
 */
public class ResourceUpdater {
    private static final String PREFERENCE_NAME = "ResourceUpdater";
    private static final String KEY_VERSION = "version";
    /**
     * Created once with the application context, so the singleton keeps no activity alive.
     */
    private static ResourceUpdater sInstance;

    private final Context mContext;
    private final SharedPreferences mPreferences;

    private ResourceUpdater(Context context) {
        mContext = context;
        mPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized ResourceUpdater getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ResourceUpdater(context.getApplicationContext());
        }
        return sInstance;
    }

    public boolean isUpdatePending() {
        // With nothing saved the stored value is -1, which no real version code equals, so a first
        // start is always pending.
        return mPreferences.getLong(KEY_VERSION, -1) != getVersionCode();
    }

    /** Writes the files in the background; the version is recorded once they are all written. */
    public void startUpdate() {
        final FileManager fileManager = AppEnvironment.getInstance().getFileManager();
        fileManager.prepareExternalStorage();
        fileManager.refresh();
        new Thread() {
            @Override
            public void run() {
                if (ExtractTasks.extract(mContext, fileManager.getStorageDir())) {
                    // Written only after every file is extracted; until then, isUpdatePending
                    // stays true.
                    mPreferences.edit().putLong(KEY_VERSION, getVersionCode()).apply();
                }
            }
        }.start();
    }

    private long getVersionCode() {
        try {
            // versionCode is an int and widens to long to match the stored value.
            return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // If the own package lookup fails, this gives 0, which still differs from the -1
            // default.
            return 0;
        }
    }
}
