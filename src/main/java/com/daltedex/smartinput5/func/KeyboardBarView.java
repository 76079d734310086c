/*
 * A FrameLayout used for the keyboard's bars, whose on-screen bounds can be read as one array;
 * whether it is shown comes from View.isShown.
 */
package com.daltedex.smartinput5.func;

import android.content.Context;
import android.widget.FrameLayout;

import com.daltedex.smartinput5.ui.DisplayUtils;

/**
 * A bar shown with the keyboard: the toolbar or the panel. It counts as shown while it is
 * attached and visible.
 */
public class KeyboardBarView extends FrameLayout {
    public KeyboardBarView(Context context) {
        super(context);
    }

    /** Left, top, right and bottom on the screen, the right edge kept on the screen. */
    public int[] getBounds(Context context) {
        int[] location = new int[2];
        getLocationOnScreen(location);
        // Only the right edge is clamped. A bar at x 900 that is 300 wide on a 1080-pixel screen
        // reports right 1080, not 1200.
        int right = Math.min(location[0] + getWidth(), DisplayUtils.getScreenWidth(context));
        return new int[]{location[0], location[1], right, location[1] + getHeight()};
    }
}
