/*
 * importDictionary looks for the backup under the storage folder that FileManager chooses, then
 * streams it over user.dic in the app's files folder through copy. Any IO failure is logged and
 * turned into false.
 */
package com.daltedex.smartinput5.func;

import android.content.Context;

import com.daltedex.smartinput.utilities.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Restores the user's dictionary from the backup kept in the app's storage folder, so that the
 * words learnt before a reinstall come back.
 */
public class DictionaryImporter {
    private static final String TAG = "DictionaryImporter";
    /**
     * Relative to FileManager's storage folder, which may be external or internal.
     */
    static final String BACKUP_NAME = "backup/user.dic";
    static final String DICTIONARY_NAME = "user.dic";

    private final Context mContext;

    public DictionaryImporter(Context context) {
        mContext = context;
    }

    public boolean hasBackup() {
        // Uses isFile, so a folder with that name counts as no backup.
        return getBackup().isFile();
    }

    /** Copies the backup over the user's dictionary; false when there is none or it fails. */
    public boolean importDictionary() {
        if (!hasBackup()) {
            return false;
        }
        try {
            // copy takes over the stream and closes it, even when it fails.
            copy(new FileInputStream(getBackup()), new File(mContext.getFilesDir(), DICTIONARY_NAME));
            return true;
        } catch (IOException e) {
            LogUtils.e(TAG, "restore failed: " + e);
            return false;
        }
    }

    private File getBackup() {
        return new File(AppEnvironment.getInstance().getFileManager().getStorageDir(), BACKUP_NAME);
    }

    /** Writes the stream to the file, making its folder, and closes the stream. */
    public static void copy(InputStream in, File target) throws IOException {
        File dir = target.getParentFile();
        // The stream is closed here because it has not yet reached the try-with-resources below.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            in.close();
            throw new IOException("cannot make " + dir);
        }
        try (InputStream input = in; OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int count;
            // FileOutputStream has already truncated any old target, so the file ends up holding
            // only the copied bytes.
            while ((count = input.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
        }
    }
}
