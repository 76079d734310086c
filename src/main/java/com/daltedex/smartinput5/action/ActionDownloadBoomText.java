/*
 * Starts a boomtext package download, passing the file name, URL and app id unchanged to
 * ActionDownloadPackage.
 */
package com.daltedex.smartinput5.action;

import com.daltedex.smartinput5.func.AttachedPackageManager;

/** Downloads and installs a boomtext package. */
public class ActionDownloadBoomText extends ActionDownloadPackage {
    public ActionDownloadBoomText(String fileName, String url, String appId) {
        super(AttachedPackageManager.TYPE_BOOMTEXT, fileName, url, appId);
    }
}
