package com.daltedex.smartinput5.func;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

/** Content URIs of the app's files for other apps, from the app's file provider. */
public class FileProviderUtils {
    public static Uri getFileUri(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }
}
