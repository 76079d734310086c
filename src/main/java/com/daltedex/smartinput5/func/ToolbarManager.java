/*
 * Creates the keyboard's bar view once per manager and reports whether it is on screen.
 */
package com.daltedex.smartinput5.func;

import android.content.Context;

/** Holds the toolbar shown above the keyboard. */
public class ToolbarManager {
    public final KeyboardBarView toolbar;

    public ToolbarManager(Context context) {
        toolbar = new KeyboardBarView(context);
    }

    public boolean isToolbarShown() {
        return toolbar.isShown();
    }
}
