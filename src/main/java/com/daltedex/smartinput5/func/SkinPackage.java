package com.daltedex.smartinput5.func;

import android.content.res.Resources;

/** A skin: its package, the app package it skins, and the resources it draws from. */
public class SkinPackage {
    private final String mPackageName;
    private final String mTargetPackageName;
    private final Resources mResources;

    public SkinPackage(String packageName, String targetPackageName, Resources resources) {
        mPackageName = packageName;
        mTargetPackageName = targetPackageName;
        mResources = resources;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public String getTargetPackageName() {
        return mTargetPackageName;
    }

    public Resources getResources() {
        return mResources;
    }
}
