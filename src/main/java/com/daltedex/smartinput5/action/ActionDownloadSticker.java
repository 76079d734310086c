/*
 * Starts a sticker package download, passing the file name, URL and app id unchanged to
 * ActionDownloadPackage.
 */
package com.daltedex.smartinput5.action;

import com.daltedex.smartinput5.func.AttachedPackageManager;

/** Downloads and installs a sticker package. */
public class ActionDownloadSticker extends ActionDownloadPackage {
    public ActionDownloadSticker(String fileName, String url, String appId) {
        super(AttachedPackageManager.TYPE_STICKER, fileName, url, appId);
    }
}
