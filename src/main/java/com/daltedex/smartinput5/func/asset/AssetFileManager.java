/*
 * Copies an asset into internal storage on the first request and returns that file's path from
 * then on.
 */
package com.daltedex.smartinput5.func.asset;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Gives the app's assets as files, copied once into the app's files folder.
 */
public class AssetFileManager {
    private static final AssetFileManager sInstance = new AssetFileManager();

    public static AssetFileManager getInstance() {
        return sInstance;
    }

    /** The file's path, or null when there is no such asset. */
    public synchronized String getFilePath(Context context, String name) {
        File file = new File(context.getFilesDir(), name);
        // An existing file is reused as it is; its content is not compared with the asset.
        if (!file.exists()) {
            try (InputStream in = context.getAssets().open(name); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } catch (IOException e) {
                // The partial file is removed, so the next call tries the copy again.
                file.delete();
                return null;
            }
        }
        return file.getPath();
    }
}
