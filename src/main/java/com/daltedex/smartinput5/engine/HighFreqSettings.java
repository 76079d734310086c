/*
 * The split flag is read from Settings only once, when the first instance is made. If Settings is
 * not yet initialized, the flag starts false, and any later change must be written into the public
 * field.
 */
package com.daltedex.smartinput5.engine;

/**
 * Settings read on every key or layout pass, cached in fields. isKeyboardSplit follows the layout
 * mode (int setting 569 is 1 for the split keyboard) and is kept up to date when the mode is set.
 */
public class HighFreqSettings {
    private static HighFreqSettings sInstance;

    public boolean isKeyboardSplit;

    private HighFreqSettings() {
        isKeyboardSplit = Settings.isInitialized() && Settings.getInstance().getIntSetting(569) == 1;
    }

    public static synchronized HighFreqSettings getInstance() {
        if (sInstance == null) {
            sInstance = new HighFreqSettings();
        }
        return sInstance;
    }
}
