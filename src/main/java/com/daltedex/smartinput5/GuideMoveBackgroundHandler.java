/*
 * Handler that asks the guide background view to move its background on each message with what
 * equal to 1 and drops every other message.
 */
package com.daltedex.smartinput5;

import android.os.Handler;
import android.os.Message;

class GuideMoveBackgroundHandler extends Handler
{
    final GuideMoveBackgroundView view;

    GuideMoveBackgroundHandler(GuideMoveBackgroundView view)
    {
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg)
    {
        if (msg.what == 1)
        {
            view.moveBackground();
        }
    }
}
