/*
 * Starts a font package download, passing the file name, URL and app id unchanged to
 * ActionDownloadPackage.
 */
package com.daltedex.smartinput5.action;

import com.daltedex.smartinput5.func.AttachedPackageManager;

/** Downloads and installs a font package. */
public class ActionDownloadFont extends ActionDownloadPackage {
    public ActionDownloadFont(String fileName, String url, String appId) {
        super(AttachedPackageManager.TYPE_FONT, fileName, url, appId);
    }
}
