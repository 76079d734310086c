/*
 * Holds a single installed flag, false until it is set; PluginEntity creates one on its first
 * setInstalled call.
 */
package com.daltedex.smartinput5.func;

/**
 * What the app knows of a plugin's package: whether it is installed on the device.
 */
public class PluginPackageInfo {
    private boolean mInstalled;

    public boolean isInstalled() {
        return mInstalled;
    }

    public void setInstalled(boolean installed) {
        mInstalled = installed;
    }
}
