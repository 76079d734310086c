/*
 * Sends boom-text usage events to the keyboard's event logger.
 */
package com.daltedex.boomtext.stats;

import android.content.Context;

import com.daltedex.smartinput5.oolong.EventLogger;

/** Records the boom-text panel's usage events. */
public class StatsRecorder {
    private final Context context;

    public StatsRecorder(Context context) {
        this.context = context;
    }

    public void recordEvent(String key, Object value) {
        // Every event is logged under the path "/UI/BOOMTEXT/", with the key and value as given.
        EventLogger.getInstance(context).logEvent(key, value, "/UI/BOOMTEXT/");
    }
}
