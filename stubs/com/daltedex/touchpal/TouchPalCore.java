package com.daltedex.touchpal;

/**
 * Stand-in for the init entry of the commercial SDK's native core, which is not in this tree and
 * can't be had. CommercialManager.setSettings calls init() each time settings are installed; there
 * is nothing to start here.
 */
public final class TouchPalCore {

    private TouchPalCore() {
    }

    public static void init() {
    }
}
