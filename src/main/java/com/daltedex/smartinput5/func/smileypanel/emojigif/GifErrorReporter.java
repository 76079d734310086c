/*
 * Sends the failing key to the event log under "EMOJI_GIF/ERROR", using the app's context.
 */
package com.daltedex.smartinput5.func.smileypanel.emojigif;

import com.daltedex.smartinput5.func.AppEnvironment;
import com.daltedex.smartinput5.oolong.EventLogger;

/** Records which answer of the GIF SDK failed. */
public class GifErrorReporter {
    public static void report(String key) {
        EventLogger.getInstance(AppEnvironment.getContext()).logValue("EMOJI_GIF/ERROR", key, "/UI/");
    }
}
