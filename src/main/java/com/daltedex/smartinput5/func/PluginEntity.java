/*
 * A mutable holder for a plugin's package name, source file path and installed state. The state
 * object is created lazily by setInstalled, so getPackageInfo stays null for an entity whose state
 * was never set.
 */
package com.daltedex.smartinput5.func;

/**
 * A plugin of the keyboard (e.g. a skin): its package, the file it was installed from and its
 * package's state.
 */
public class PluginEntity {
    private String mPackageName;
    private String mFilePath;
    private PluginPackageInfo mPackageInfo;

    public String getPackageName() {
        return mPackageName;
    }

    public void setPackageName(String packageName) {
        mPackageName = packageName;
    }

    public String getFilePath() {
        return mFilePath;
    }

    public void setFilePath(String filePath) {
        mFilePath = filePath;
    }

    /** The plugin's name among its kind: the last part of its package name, e.g. keyboard_vivo. */
    public String getIdentifier() {
        // Takes the text after the last dot, so "a.b.skin_x" gives "skin_x". A name without a dot
        // is returned whole, because lastIndexOf gives -1 and substring(0) keeps everything.
        return mPackageName == null ? null : mPackageName.substring(mPackageName.lastIndexOf('.') + 1);
    }

    /** Null until the installed state is set. */
    public PluginPackageInfo getPackageInfo() {
        return mPackageInfo;
    }

    public void setInstalled(boolean installed) {
        if (mPackageInfo == null) {
            mPackageInfo = new PluginPackageInfo();
        }
        mPackageInfo.setInstalled(installed);
    }
}
