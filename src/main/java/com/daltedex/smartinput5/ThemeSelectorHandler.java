/*
 * Handles the delayed show message from ThemeSelectorLauncher. Once the guide may be launched, it
 * opens the guide activity with the theme-selector flag from the message data. Otherwise it
 * reschedules the same request, polling until launching is allowed.
 */
package com.daltedex.smartinput5;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.daltedex.smartinput5.func.ImeStatus;

class ThemeSelectorHandler extends Handler
{
    final ThemeSelectorLauncher owner;

    ThemeSelectorHandler(ThemeSelectorLauncher launcher)
    {
        owner = launcher;
    }

    @Override
    public void handleMessage(Message msg)
    {
        Bundle bundle = msg.getData();
        if (msg.what == 1)
        {
            boolean showThemeSelector = false;
            if (bundle != null)
            {
                // Missing data falls back to false, so the guide opens without the theme selector.
                showThemeSelector = bundle.getBoolean(ThemeSelectorLauncher.KEY_SHOW_THEME_SELECTOR);
            }
            if (ImeStatus.canLaunchGuide(owner.context))
            {
                Intent intent = new Intent(owner.context, Guide.class);
                // NEW_TASK is needed because the start uses the application context; SINGLE_TOP
                // with CLEAR_TOP reuses a running guide instead of stacking a new one.
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra(Guide.EXTRA_SHOW_THEME_SELECTOR, showThemeSelector);
                owner.context.getApplicationContext().startActivity(intent);
                // Clears the other pending requests, so the guide is launched once even if several
                // were queued.
                owner.cancelAll();
            }
            else
            {
                // Not ready yet; try again after the delay
                owner.scheduleShow(showThemeSelector);
            }
        }
    }
}
