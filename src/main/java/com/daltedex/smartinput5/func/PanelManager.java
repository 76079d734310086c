/*
 * Owns one KeyboardBarView, created along with the manager, and reports it as shown through
 * View.isShown, which needs the view and its ancestors visible and attached.
 */
package com.daltedex.smartinput5.func;

import android.content.Context;

/** Holds the panel shown in place of the toolbar. */
public class PanelManager {
    public final KeyboardBarView panel;

    public PanelManager(Context context) {
        panel = new KeyboardBarView(context);
    }

    public boolean isPanelShown() {
        return panel.isShown();
    }
}
