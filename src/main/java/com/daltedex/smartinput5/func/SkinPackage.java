package com.daltedex.smartinput5.func;

import java.io.File;

/**
 * One skin of the keyboard: the built-in one, in this app's own package, or an installed skin
 * plugin, with the file it was installed from when known.
 */
public class SkinPackage {
    private final String mPackageName;
    private final File mFile;

    public SkinPackage(String packageName) {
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
}
