package com.daltedex.smartinput5.func.smileypanel.widget;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.emoji.keyboard.touchpal.vivo.R;

/** Shows the engine's errors, which are the camera's (8), and ends the loading view (9) on the main thread. */
class ARemojiMessageHandler extends Handler {
    private final ARemojiPanel panel;

    ARemojiMessageHandler(ARemojiPanel panel) {
        super(Looper.getMainLooper());
        this.panel = panel;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 8) {
            panel.warningView.setVisibility(View.VISIBLE);
            panel.warningText.setText(R.string.tp_aremoji_warning_camera_issue_frontscreen);
        } else if (msg.what == 9 && ARemojiPanel.loadView != null) {
            ARemojiPanel.loadView.setVisibility(View.GONE);
        }
    }
}
