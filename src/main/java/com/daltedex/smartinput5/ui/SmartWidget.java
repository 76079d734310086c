/*
 * A PopupWindow whose hide dismisses it only while it is showing, so calling hide on a closed
 * widget does nothing.
 */
package com.daltedex.smartinput5.ui;

import android.content.Context;
import android.widget.PopupWindow;

/** The widget that pops up over the keyboard with suggestions for the text being typed. */
public class SmartWidget extends PopupWindow {
    public SmartWidget(Context context) {
        super(context);
    }

    public void hide() {
        if (isShowing()) {
            dismiss();
        }
    }
}
