package com.vivo;

public class NightModeFlags {
    private static int BIT_BASE = 1;
    private static int BIT_NO_NAVIGATION_BAR = BIT_BASE << 1;
    private static int BIT_NAVIGATION_BAR = BIT_BASE << 2;

    /**
     * BIT_BASE matches neither state of the navigation bar, so hasChanged is true until the first
     * refresh.
     */
    private static int currentState = BIT_BASE;

    static void refresh() {
        currentState = VivoCustomizeMgr.hasNavigationBar() ? BIT_NAVIGATION_BAR : BIT_NO_NAVIGATION_BAR;
    }

    private static int getCurrentState() {
        return currentState;
    }

    static boolean hasChanged() {
        return getCurrentState() != (VivoCustomizeMgr.hasNavigationBar() ? BIT_NAVIGATION_BAR : BIT_NO_NAVIGATION_BAR);
    }
}
