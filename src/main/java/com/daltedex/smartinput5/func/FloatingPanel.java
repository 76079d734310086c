/*
 * A PopupWindow whose close can be called at any time, because it dismisses only while showing.
 */
package com.daltedex.smartinput5.func;

import android.content.Context;
import android.widget.PopupWindow;

/** A panel that floats over the keyboard. */
public class FloatingPanel extends PopupWindow {
    public FloatingPanel(Context context) {
        super(context);
    }

    public void close() {
        if (isShowing()) {
            dismiss();
        }
    }
}
