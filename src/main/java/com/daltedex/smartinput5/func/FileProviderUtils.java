/*
 * Builds the content URI of a file under a fixed authority formed from the package name.
 */
package com.daltedex.smartinput5.func;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Content URIs of the app's files for other apps, from the app's one file provider (the support
 * library's FileProvider takes a single authority).
 */
public class FileProviderUtils {
    public static Uri getFileUri(Context context, File file) {
        // The authority must match the provider declared for this package, and the file must lie
        // in one of its configured paths, or FileProvider throws IllegalArgumentException.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".commitcontent.ime.inputcontent", file);
    }
}
