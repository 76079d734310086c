package com.vivo;

public class NightModeFlags {
    private static int BIT_BASE = 1;
    private static int BIT_DAY = BIT_BASE << 1;
    private static int BIT_NIGHT = BIT_BASE << 2;

    /**
     * BIT_BASE matches neither day nor night, so hasChanged is true until the first refresh.
     */
    private static int currentState = BIT_BASE;

    static void refresh() {
        currentState = VivoCustomizeMgr.isSupported() ? BIT_NIGHT : BIT_DAY;
    }

    private static int getCurrentState() {
        return currentState;
    }

    static boolean hasChanged() {
        return getCurrentState() != (VivoCustomizeMgr.isSupported() ? BIT_NIGHT : BIT_DAY);
    }
}
