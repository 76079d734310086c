package com.daltedex.smartinput5.action;

import com.daltedex.smartinput5.func.AttachedPackageManager;

/** Downloads and installs a skinpack package. */
public class ActionDownloadSkinPack extends ActionDownloadPackage {
    public ActionDownloadSkinPack(String fileName, String url, String appId) {
        super(AttachedPackageManager.TYPE_SKIN, fileName, url, appId);
    }
}
