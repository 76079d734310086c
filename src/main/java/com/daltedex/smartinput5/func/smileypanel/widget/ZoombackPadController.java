/*
 * Clears all padding on both the pad view and its content layout, so the content fills the area
 * the window gives the pad.
 */
package com.daltedex.smartinput5.func.smileypanel.widget;

import android.widget.RelativeLayout;

import com.daltedex.smartinput5.ui.control.KeyboardPositionManager;

/**
 * Places the pad's content over the keyboard's keys. The window gives the pad's panel the
 * keyboard's margins and the pad its width, so no inset left by an earlier place may stay.
 */
class ZoombackPadController {
    /**
     * Both views are set at construction and reused on every applyPosition call.
     */
    private final SoftSmileyPadView padView;
    private final RelativeLayout contentLayout;

    ZoombackPadController(SoftSmileyPadView padView, RelativeLayout contentLayout) {
        this.padView = padView;
        this.contentLayout = contentLayout;
    }

    void applyPosition(KeyboardPositionManager positionManager) {
        // Every call gives the same result, so it is harmless to call on each position change.
        padView.setPadding(0, 0, 0, 0);
        contentLayout.setPadding(0, 0, 0, 0);
    }
}
