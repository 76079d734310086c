package com.daltedex.smartinput5;

import android.os.Handler;
import android.os.Looper;

import java.util.TimerTask;

/**
 * Timer task that closes the popup once the dismiss delay has passed.
 */
class ImeGuideDismissTask extends TimerTask
{
    final ImeGuidePopupWindow popup;

    ImeGuideDismissTask(ImeGuidePopupWindow popup)
    {
        this.popup = popup;
    }

    @Override
    public void run()
    {
        // The timer calls this on its own thread; the window is removed on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper())
        {
            new Handler(Looper.getMainLooper()).post(this);
            return;
        }
        popup.dismiss();
    }
}
