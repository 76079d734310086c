/*
 * Locates the URL navigator page by one file name, giving its path under the context's files, that
 * path as a file URL, and the text that the asset reader returns for the name.
 */
package com.daltedex.smartinput5.urlnavigator;

import android.content.Context;

import com.daltedex.smartinput5.func.ContextFileUtils;
import com.daltedex.smartinput5.func.asset.AssetTextReader;

public class UrlNavigatorFiles {
    public static final String FILE_NAME = "urlnavigator.html";

    public static String getFileUrl(Context context) {
        // The URL and the path always refer to the same file.
        return "file://" + getFilePath(context);
    }

    public static String getFilePath(Context context) {
        return ContextFileUtils.getFile(context, FILE_NAME).getPath();
    }

    public static String getPageContent(Context context) {
        // Reads through the shared asset reader rather than from the path above.
        return AssetTextReader.getInstance().getAssetUrl(context, FILE_NAME);
    }
}
