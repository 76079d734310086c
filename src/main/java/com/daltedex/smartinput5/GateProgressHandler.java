/*
 * Starts the extraction progress spin on the gate activity's progress view when a message with
 * what equal to 1 arrives; other messages only reach the base handler.
 */
package com.daltedex.smartinput5;

import android.os.Handler;
import android.os.Message;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.emoji.keyboard.touchpal.vivo.R;

class GateProgressHandler extends Handler
{
    final GateActivity activity;

    GateProgressHandler(GateActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        if (msg.what == 1)
        {
            // A missing progress view simply skips the animation; the rotation is loaded anew for
            // each message.
            if (activity.progressView != null)
            {
                Animation rotation = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.extract_progress);
                activity.progressView.startAnimation(rotation);
            }
        }
    }
}
