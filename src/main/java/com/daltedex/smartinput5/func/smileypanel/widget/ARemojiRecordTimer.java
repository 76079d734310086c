/*
 * Counts down a recording of fixed length, keeping the panel's shared videoLength and time readout
 * current, then stops the engine's recording and shows the playback controls.
 */
package com.daltedex.smartinput5.func.smileypanel.widget;

import android.os.CountDownTimer;

import com.daltedex.aremoji.core.ARemojiEngine;

/** Counts a recording's seconds; at the end the recording stops and can be shared. */
class ARemojiRecordTimer extends CountDownTimer {
    private final ARemojiPanel panel;
    private final long total;

    ARemojiRecordTimer(ARemojiPanel panel, long total, long interval) {
        super(total, interval);
        this.panel = panel;
        this.total = total;
    }

    @Override
    public void onTick(long remaining) {
        // Elapsed milliseconds: with total 10000 and remaining 7000, videoLength becomes 3000 and
        // the readout below shows 7.
        ARemojiPanel.videoLength = total - remaining;
        panel.recordTime.setText(String.valueOf(remaining / 1000));
    }

    @Override
    public void onFinish() {
        ARemojiPanel.videoLength = total;
        ARemojiEngine.getInstance().stopRecording();
        panel.showPlaybackControls();
    }
}
