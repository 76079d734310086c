package com.daltedex.smartinput5.func.smileypanel.widget;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

/** Shows the engine's errors (8) and ends the loading view (9) on the main thread. */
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
            panel.warningText.setText(String.valueOf(msg.obj));
        } else if (msg.what == 9 && ARemojiPanel.loadView != null) {
            ARemojiPanel.loadView.setVisibility(View.GONE);
        }
    }
}
