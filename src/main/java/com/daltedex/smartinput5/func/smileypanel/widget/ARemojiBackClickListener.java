/*
 * On a tap, the panel restarts the recording with the view's context, then the panel's shared
 * record button is shown again.
 */
package com.daltedex.smartinput5.func.smileypanel.widget;

import android.view.View;

/** Drops the recording and goes back to the live preview. */
class ARemojiBackClickListener implements View.OnClickListener {
    private final ARemojiPanel panel;

    ARemojiBackClickListener(ARemojiPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        panel.restartRecording(v.getContext());
        ARemojiPanel.recordButton.setVisibility(View.VISIBLE);
    }
}
