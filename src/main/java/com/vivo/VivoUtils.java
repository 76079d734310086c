/*
 * Skin package matching by plain string equality.
 */
package com.vivo;

import android.text.TextUtils;

public class VivoUtils {
    /** The skin's target package is the package of the skin shown, i.e. the app's own skin shows. */
    public static boolean matchesPackage(String targetPackageName, String currentSkinPackageName) {
        // TextUtils.equals counts two nulls as equal and one null as unequal, so neither argument
        // needs a check.
        return TextUtils.equals(targetPackageName, currentSkinPackageName);
    }
}
