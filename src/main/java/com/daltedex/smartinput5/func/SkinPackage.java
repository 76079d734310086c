/*
 * A value holding a skin's package name and optional source file, with lookups that ask the
 * package manager on every call. For this app's own package, both lookups answer from the app
 * itself. For a plugin, they read its manifest metadata and its resources; a plugin that is not
 * installed gives a null target and falls back to the app's resources.
 */
package com.daltedex.smartinput5.func;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;

import com.daltedex.smartinput5.provider.skin.LocalSkinRepository;

import java.io.File;

/**
 * One skin of the keyboard: the built-in one, in this app's own package, or an installed skin
 * plugin, with the file it was installed from when known.
 */
public class SkinPackage {
    private final String mPackageName;
    private final File mFile;

    public SkinPackage(String packageName) {
        // Leaves the file null, so getFileInfo returns null for skins built this way, which is how
        // SkinManager builds all of them.
        this(packageName, null);
    }

    public SkinPackage(String packageName, File file) {
        mPackageName = packageName;
        mFile = file;
    }

    public File getFileInfo() {
        return mFile;
    }

    public String getPackageName() {
        return mPackageName;
    }

    /** The keyboard the skin was made for: a plugin's "target_package", this app for its own skin. */
    public String getTargetPackageName() {
        Context context = AppEnvironment.getContext();
        if (context.getPackageName().equals(mPackageName)) {
            return mPackageName;
        }
        try {
            Bundle meta = context.getPackageManager()
                    .getApplicationInfo(mPackageName, PackageManager.GET_META_DATA).metaData;
            // A plugin with no metadata, or without the target key, gives null.
            return meta == null ? null : meta.getString(LocalSkinRepository.META_TARGET_PACKAGE);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The resources the skin draws from: the plugin's, or the app's own. */
    public Resources getResources() {
        Context context = AppEnvironment.getContext();
        try {
            return context.getPackageName().equals(mPackageName) ? context.getResources()
                    : context.getPackageManager().getResourcesForApplication(mPackageName);
        } catch (PackageManager.NameNotFoundException e) {
            // A plugin that has gone away draws from the app's own resources instead of failing.
            return context.getResources();
        }
    }
}
