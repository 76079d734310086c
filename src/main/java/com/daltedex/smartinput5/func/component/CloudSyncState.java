/*
 * Keeps cloud sync's stored values behind static calls, so callers never use the raw setting
 * numbers. Login state comes from the account manager instead of the settings.
 */
package com.daltedex.smartinput5.func.component;

import com.daltedex.smartinput5.engine.Settings;
import com.daltedex.smartinput5.func.TAccountManager;

/**
 * The state of cloud sync and of its tip: int setting 265 holds the state bits, long setting 266 the
 * time the tip was last dismissed and int setting 267 how often it was.
 */
public class CloudSyncState {
    /** The user turned the cloud sync tip off. */
    public static final int SYNC_STATE_DISABLE = 1;

    public static boolean isLoggedIn() {
        return TAccountManager.getInstance().isLoggedIn();
    }

    public static boolean isTipShown() {
        // True once incrTipShowCount has run at least once; nothing in this class resets the
        // count.
        return Settings.getInstance().getIntSetting(267) > 0;
    }

    public static boolean isSyncDisabled() {
        // Tests only the DISABLE bit, so other bits do not matter. For example, state 3 counts as
        // disabled and state 2 does not.
        return (getCloudSyncState() & SYNC_STATE_DISABLE) != 0;
    }

    public static int getCloudSyncState() {
        return Settings.getInstance().getIntSetting(265);
    }

    /**
     * Overwrites all the bits at once. To change one bit, read getCloudSyncState first and mask
     * the value.
     */
    public static void setCloudSyncState(int state) {
        Settings.getInstance().setIntSetting(265, state);
    }

    public static void setLastTipShowTime(long time) {
        Settings.getInstance().setLongSetting(266, time);
    }

    public static void incrTipShowCount() {
        // Reads the count and writes it back plus one.
        Settings.getInstance().setIntSetting(267, Settings.getInstance().getIntSetting(267) + 1);
    }
}
