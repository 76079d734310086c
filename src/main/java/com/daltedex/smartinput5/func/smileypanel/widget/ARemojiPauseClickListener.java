/*
 * Stops recording on a tap: it marks the panel paused, cancels the panel's timer, pauses the
 * recording, then shows the playback controls, in that order.
 */
package com.daltedex.smartinput5.func.smileypanel.widget;

import android.view.View;

/** Ends the recording early; it can then be shared. */
class ARemojiPauseClickListener implements View.OnClickListener {
    private final ARemojiPanel panel;

    ARemojiPauseClickListener(ARemojiPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        panel.isPaused = true;
        panel.recordTimer.cancel();
        panel.pauseRecording(v.getContext());
        panel.showPlaybackControls();
    }
}
