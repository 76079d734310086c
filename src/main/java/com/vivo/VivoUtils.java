package com.vivo;

import android.text.TextUtils;

public class VivoUtils {
    /** Both name the same package. */
    public static boolean matchesPackage(String packageName, String otherPackageName) {
        return !TextUtils.isEmpty(packageName) && packageName.equals(otherPackageName);
    }
}
