package com.daltedex.smartinput5.func;

/**
 * One skin of the keyboard: the built-in one, in this app's own package, or an installed skin
 * plugin.
 */
public class SkinPackage {
    private final String mPackageName;

    public SkinPackage(String packageName) {
        mPackageName = packageName;
    }

    public String getPackageName() {
        return mPackageName;
    }
}
