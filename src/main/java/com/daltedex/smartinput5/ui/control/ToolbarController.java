/*
 * Tracks the toolbar popup in a lazily created singleton and can ask whether it is showing or
 * dismiss it.
 */
package com.daltedex.smartinput5.ui.control;

import android.widget.PopupWindow;

/**
 * The toolbar that pops up over the keyboard. It is dismissed before the floating keyboard is
 * dragged.
 */
public class ToolbarController {
    private static ToolbarController sInstance;

    private PopupWindow mPopup;

    /**
     * Created on first call under the class lock.
     */
    public static synchronized ToolbarController getInstance() {
        if (sInstance == null) {
            sInstance = new ToolbarController();
        }
        return sInstance;
    }

    public boolean isShowing() {
        return mPopup != null && mPopup.isShowing();
    }

    public void dismiss() {
        if (isShowing()) {
            mPopup.dismiss();
        }
        // Cleared even when the popup was not showing, so isShowing() reports false afterwards.
        mPopup = null;
    }
}
