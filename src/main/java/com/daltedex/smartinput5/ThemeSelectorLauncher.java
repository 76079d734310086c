/*
 * Posts a show request to its handler 300 ms later and lets callers withdraw pending requests. The
 * handler reads the flag from the message and either opens the guide or calls scheduleShow again.
 */
package com.daltedex.smartinput5;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public class ThemeSelectorLauncher
{
    private final int messageWhat = 1;
    private final long delayMillis = 300;
    /**
     * The handler binds to the looper of the thread that builds the launcher, so that thread must
     * have one.
     */
    private Handler handler = new ThemeSelectorHandler(this);
    /**
     * The key of the show flag in a show message's data, which the handler reads.
     */
    static final String KEY_SHOW_THEME_SELECTOR = "DATA_SHOW_THEME_SELECTOR";

    Context context;

    public ThemeSelectorLauncher(Context context)
    {
        this.context = context;
    }

    /**
     * Each call queues its own message; calling twice before the delay passes queues two requests.
     */
    public void scheduleShow(boolean showThemeSelector)
    {
        Message msg = new Message();
        msg.what = messageWhat;
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_SHOW_THEME_SELECTOR, showThemeSelector);
        msg.setData(bundle);
        handler.sendMessageDelayed(msg, delayMillis);
    }

    /**
     * Drops every pending message and callback on the handler.
     */
    public void cancelAll()
    {
        handler.removeCallbacksAndMessages(null);
        handler.removeMessages(messageWhat);
    }

    /**
     * Removes only messages with what 1, which are the show requests.
     */
    public void cancelShowMessage()
    {
        handler.removeMessages(messageWhat);
    }
}
