/*
 * Joins a name to the app's private files folder; nothing on disk is read or made.
 */
package com.daltedex.smartinput5.func;

import android.content.Context;

import java.io.File;

/** Files of the app's own files folder. */
public class ContextFileUtils {

    /** The named file in the app's files folder; it need not exist. */
    public static File getFile(Context context, String name) {
        return new File(context.getFilesDir(), name);
    }
}
