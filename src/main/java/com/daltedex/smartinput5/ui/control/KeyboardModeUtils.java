/*
 * Reads and writes the keyboard layout mode, a single int setting, and answers mode questions by
 * comparing it with the constants. Every question calls getLayout() anew, so a change made through
 * setMode() shows at once. setMode() also points the keyboard position manager at the zoom
 * provider of the new window layout and lays it out again.
 */
package com.daltedex.smartinput5.ui.control;

import com.daltedex.smartinput5.engine.Engine;
import com.daltedex.smartinput5.engine.HighFreqSettings;
import com.daltedex.smartinput5.engine.Settings;
import com.daltedex.smartinput5.engine.WindowLayoutConfig;

/**
 * The keyboard layout mode, int setting 569: 0 docked, 1 split, 2 undocked (floating), 3
 * one-handed, 4 undocked for games.
 */
public class KeyboardModeUtils {
    private static final int SETTING_LAYOUT = 569;
    private static final int LAYOUT_NORMAL = 0;
    private static final int LAYOUT_SPLIT = 1;
    private static final int LAYOUT_UNDOCK = 2;
    private static final int LAYOUT_ONEHANDED = 3;
    private static final int LAYOUT_UNDOCK_GAME = 4;

    /** Any stored value outside 0..4 reads as docked. */
    public static int getLayout() {
        if (!Settings.isInitialized()) {
            // Before Settings is ready, every mode question sees the docked layout.
            return LAYOUT_NORMAL;
        }
        int layout = Settings.getInstance().getIntSetting(SETTING_LAYOUT);
        // A stored 7 or -1 reads as 0, while a stored 3 reads as one-handed.
        return layout >= LAYOUT_NORMAL && layout <= LAYOUT_UNDOCK_GAME ? layout : LAYOUT_NORMAL;
    }

    public static boolean isUndockLayout() {
        return getLayout() == LAYOUT_UNDOCK;
    }

    public static boolean isFloatLayout() {
        return getLayout() == LAYOUT_UNDOCK_GAME;
    }

    /** The keyboard floats over the app, undocked or for a game. */
    public static boolean isFloatingMode() {
        // True for layouts 2 and 4. isFloatMode() covers only 2, and isGameMode() only 4.
        return isUndockLayout() || isFloatLayout();
    }

    public static boolean isFloatMode() { return isUndockLayout(); }

    public static boolean isOneHandedMode() {
        return getLayout() == LAYOUT_ONEHANDED;
    }

    public static boolean isGameMode() { return isFloatLayout(); }

    public static void restoreDockLayout() {
        setMode(LAYOUT_NORMAL);
        // The setting is stored even when the Engine is not ready, but then nothing is reloaded.
        if (Engine.isInitialized()) {
            Engine.getInstance().getWidgetManager().reloadWidgets();
            Engine.getInstance().getSurfaceManager().reloadSurface();
        }
    }

    /**
     * Stores the mode, and gives the keyboard position the zoom provider of its window layout. The
     * caller reloads the widgets.
     */
    public static void setMode(int mode) {
        // Unlike getLayout(), this does not check Settings.isInitialized(), so Settings must be
        // ready before it is called.
        Settings.getInstance().setIntSetting(SETTING_LAYOUT, mode);
        // Keeps the split flag in step with the mode. Any mode other than 1 clears it.
        HighFreqSettings.getInstance().isKeyboardSplit = mode == LAYOUT_SPLIT;
        if (Engine.isInitialized()) {
            KeyboardPositionManager anchor = Engine.getInstance().getWidgetManager()
                    .getKeyboardPositionManager();
            // The setting is written first, so the current window layout config already reflects
            // the new mode when its provider is fetched.
            anchor.setZoomProvider(WindowLayoutConfig.getCurrentWindowLayoutConfig()
                    .getKeyboardZoomProvider(Engine.getInstance().getIms()));
            // Lays the keyboard out with the new provider's margins and zoom.
            anchor.relayout();
        }
    }
}
