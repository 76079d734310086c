/*
 * On a tap, asks its panel to share the recorded video, passing the tapped view's context.
 */
package com.daltedex.smartinput5.func.smileypanel.widget;

import android.view.View;

class ARemojiShareClickListener implements View.OnClickListener {
    private final ARemojiPanel panel;

    ARemojiShareClickListener(ARemojiPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        panel.shareVideo(v.getContext());
    }
}
