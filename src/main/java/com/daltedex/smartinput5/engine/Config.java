/*
 * Holds one orientation value, fixed at construction, so a setting can be kept per orientation.
 */
package com.daltedex.smartinput5.engine;

/** The screen configuration a setting is kept for: its orientation, a Configuration.ORIENTATION_*. */
public class Config {
    private final int mOrientation;

    public Config(int orientation) {
        mOrientation = orientation;
    }

    public int getOrientation() {
        return mOrientation;
    }
}
