/*
 * Empties the skin_cache folder under the app's cache directory; each getInstance call builds a
 * new manager for that same folder, so nothing is kept between calls.
 */
package com.daltedex.smartinput5.oolong;

import android.content.Context;

import java.io.File;

/** The cached images drawn from the current skin; they go when the skin changes. */
public class SkinCacheManager {
    private final File mDir;

    private SkinCacheManager(Context context) {
        mDir = new File(context.getCacheDir(), "skin_cache");
    }

    public static SkinCacheManager getInstance(Context context) {
        return new SkinCacheManager(context);
    }

    public void clear() {
        File[] files = mDir.listFiles();
        // listFiles gives null when the folder does not exist, so clear then does nothing.
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
