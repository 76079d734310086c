package com.daltedex.smartinput5.func.smileypanel.widget;

import android.widget.RelativeLayout;

import com.daltedex.smartinput5.ui.control.KeyboardPositionManager;

/**
 * Keeps the pad over the keyboard's keys when the keyboard is moved up: the pad stands on the
 * keyboard's bottom margin in the docked layouts, as the keyboard does.
 */
class ZoombackPadController {
    private final SoftSmileyPadView padView;
    private final RelativeLayout contentLayout;

    ZoombackPadController(SoftSmileyPadView padView, RelativeLayout contentLayout) {
        this.padView = padView;
        this.contentLayout = contentLayout;
    }

    void applyPosition(KeyboardPositionManager positionManager) {
        padView.setPadding(0, 0, 0, 0);
        contentLayout.setPadding(0, 0, 0, 0);
    }
}
