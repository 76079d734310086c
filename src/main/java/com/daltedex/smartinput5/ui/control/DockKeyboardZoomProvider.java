/*
 * Stores the docked keyboard's margins and zoom under the "dock" prefix. It reports itself docked,
 * which lets the base class's applyVisibility() take effect.
 */
package com.daltedex.smartinput5.ui.control;

import android.content.Context;

/**
 * The docked keyboard's zoom and margins. The position manager does not move a docked keyboard by
 * its margins, but the side margins are still kept, e.g. to keep clear of the screen's edges.
 */
public class DockKeyboardZoomProvider extends BaseKeyboardZoomProvider {
    public DockKeyboardZoomProvider(Context context) {
        super(context, "dock");
    }

    @Override
    public boolean isDocked() {
        // Makes applyVisibility() store the visibility it is given, so isLeftVisible() and
        // isRightVisible() follow it.
        return true;
    }
}
