package com.daltedex.smartinput5;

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
        popup.dismiss();
    }
}
