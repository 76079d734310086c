/*
 * A PopupWindow for the paopao panel; hidePanel only dismisses it, so hiding and dismissing have
 * the same effect.
 */
package com.daltedex.smartinput5.func.paopaopanel;

import android.content.Context;
import android.widget.PopupWindow;

/** The paopao panel's popup over the keyboard. */
public class PaopaoPanelPopup extends PopupWindow {
    public PaopaoPanelPopup(Context context) {
        super(context);
    }

    public void hidePanel() {
        dismiss();
    }
}
