/*
 * Starts an AR recording on a tap: the panel begins recording, its countdown timer starts, and the
 * pause button and the time readout appear.
 */
package com.daltedex.smartinput5.func.smileypanel.widget;

import android.view.View;

class ARemojiRecordClickListener implements View.OnClickListener {
    private final ARemojiPanel panel;

    ARemojiRecordClickListener(ARemojiPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        panel.startRecording();
        panel.recordTimer.start();
        panel.pauseButton.setVisibility(View.VISIBLE);
        panel.recordTime.setVisibility(View.VISIBLE);
    }
}
