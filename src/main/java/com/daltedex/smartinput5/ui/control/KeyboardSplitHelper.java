/*
 * Reports whether the keyboard is split, using the cached high-frequency settings. It reloads the
 * keyboard by switching to mode 1, then reloading widgets and then the surface; reloading is
 * skipped until the Engine is initialized.
 */
package com.daltedex.smartinput5.ui.control;

import com.daltedex.smartinput5.engine.Engine;
import com.daltedex.smartinput5.engine.HighFreqSettings;

public class KeyboardSplitHelper {
    public static float zoomScale = 1.0f;

    public static boolean isSplitKeyboard() {
        return HighFreqSettings.getInstance().isKeyboardSplit;
    }

    public static void reloadKeyboard() {
        if (!Engine.isInitialized())
            return;
        KeyboardModeUtils.setMode(1);
        Engine.getInstance().getWidgetManager().reloadWidgets();
        Engine.getInstance().getSurfaceManager().reloadSurface();
    }
}
