/*
 * Keeps each type's packages as files under the app's files folder, one folder per type. It
 * remembers each type's current package id in one preferences file shared by all types. Subclasses
 * supply the type and use the context and preferences. notifyInstalled is static and only tells
 * the main process.
 */
package com.daltedex.smartinput5.func;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The installed goods packages of one type, each a file named by its id in the type's folder, and
 * the type's current package. The keyboard's main process hears of each new package (extra action
 * 10 with the type under EXTRA_INT_TYPE).
 */
public class AttachedPackageManager {
    public static final String EXTRA_INT_TYPE = "com.daltedex.smartinput5.func.AttachedPackageManager.EXTRA_INT_TYPE";
    public static final int TYPE_LANGUAGE = 0;
    public static final int TYPE_SKIN = 1;
    public static final int TYPE_CELL = 3;
    public static final int TYPE_EMOJI = 6;
    public static final int TYPE_FONT = 8;
    public static final int TYPE_STICKER = 9;
    public static final int TYPE_BOOMTEXT = 10;

    protected final Context mContext;
    private final int mType;

    AttachedPackageManager(Context context, int type) {
        mContext = context;
        mType = type;
    }

    private static File getFolder(Context context, int type) {
        // Type 1 gives the folder attached_1 under the files folder.
        return new File(context.getFilesDir(), "attached_" + type);
    }

    public static File getPackageFile(Context context, int type, String id) {
        return new File(getFolder(context, type), id);
    }

    public static void notifyInstalled(int type) {
        Bundle data = new Bundle();
        data.putInt("extra_action_type", 10);
        data.putInt(EXTRA_INT_TYPE, type);
        // Code 4 is the extra-action message: the main process's IPCService runs
        // IPCManager.handleExtraAction on it and copies it to its clients.
        Message msg = Message.obtain(null, 4);
        msg.setData(data);
        try {
            // Needs AppEnvironment to be initialized. A send failure is ignored, so the caller
            // never hears of it.
            AppEnvironment.getInstance().getIpcManager().sendMessage(msg);
        } catch (RemoteException ignored) {
        }
    }

    boolean isInstalled(String id) {
        // A null id does not count, and neither does a folder with that name.
        return id != null && getPackageFile(mContext, mType, id).isFile();
    }

    public List<String> getInstalledIds() {
        String[] names = getFolder(mContext, mType).list();
        // list gives null when the folder does not exist yet, which becomes an empty list; sorting
        // by name keeps the order stable.
        List<String> ids = names == null ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(names));
        Collections.sort(ids);
        return ids;
    }

    public void uninstall(String id) {
        // The result of delete is not checked; a missing file changes nothing.
        getPackageFile(mContext, mType, id).delete();
    }

    SharedPreferences getPreferences() {
        return mContext.getSharedPreferences("attached_packages", Context.MODE_PRIVATE);
    }

    String getCurrent() {
        // Type 1's current id is stored as "current_1"; this returns null while none has been set.
        return getPreferences().getString("current_" + mType, null);
    }

    void setCurrent(String id) {
        // apply writes in the background, but getCurrent sees the new id at once.
        getPreferences().edit().putString("current_" + mType, id).apply();
    }
}
