package com.daltedex.smartinput5.ui.tip;

import com.daltedex.smartinput5.engine.Settings;

/**
 * The app's tips to the user.
 */
public class TipNotifier {
    /** The user accepted the privacy policy, so the app may send its data. */
    public static boolean isAllowed() {
        return Settings.isInitialized() && Settings.getInstance().getBoolSetting(621);
    }
}
