/*
 * Bound to the main looper, so messages sent from any thread update the panel's views on the main
 * thread. It acts on two message codes defined by the panel.
 */
package com.daltedex.smartinput5.func.smileypanel.widget;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.emoji.keyboard.touchpal.vivo.R;

/** Shows the engine's errors, which are the camera's, and ends the loading view on the main thread. */
class ARemojiMessageHandler extends Handler {
    private final ARemojiPanel panel;

    ARemojiMessageHandler(ARemojiPanel panel) {
        super(Looper.getMainLooper());
        this.panel = panel;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == ARemojiPanel.MSG_SHOW_ERROR) {
            panel.warningView.setVisibility(View.VISIBLE);
            panel.warningText.setText(R.string.tp_aremoji_warning_camera_issue_frontscreen);
        } else if (msg.what == ARemojiPanel.MSG_DISMISS_LOADING && ARemojiPanel.loadView != null) {
            ARemojiPanel.loadView.setVisibility(View.GONE);
        }
    }
}
