/*
 * Tests the app's flags for the system bit or the updated-system bit; either one makes the install
 * count as silent, and a copy the user installed gives false.
 */
package com.daltedex.smartinput5.func;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * The app came with the system image (or is an update of one that did), so the user installed it
 * through no store.
 */
public class SilentInstallCondition {
    public static boolean isSilentInstall(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        return (info.flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) != 0;
    }
}
