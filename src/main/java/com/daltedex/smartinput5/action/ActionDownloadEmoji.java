/*
 * Starts an emoji package download, passing the file name, URL and app id unchanged to
 * ActionDownloadPackage.
 */
package com.daltedex.smartinput5.action;

import com.daltedex.smartinput5.func.AttachedPackageManager;

/** Downloads and installs a emoji package. */
public class ActionDownloadEmoji extends ActionDownloadPackage {
    public ActionDownloadEmoji(String fileName, String url, String appId) {
        super(AttachedPackageManager.TYPE_EMOJI, fileName, url, appId);
    }
}
