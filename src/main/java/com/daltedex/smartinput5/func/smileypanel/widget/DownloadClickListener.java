/*
 * Forwards a click on any view it is attached to into the owning download panel's clearAndHide
 * call.
 */
package com.daltedex.smartinput5.func.smileypanel.widget;

import android.view.View;

class DownloadClickListener implements View.OnClickListener {
    final SmileyDownloadPanel panel;

    DownloadClickListener(SmileyDownloadPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        panel.clearAndHide();
    }
}
