/*
 * Logs each step as a separate value event under /ACTION_FLOW/, whose value is the current time in
 * milliseconds. Unlike ActionFlowRecorder, it keeps no chain of earlier steps.
 */
package com.daltedex.smartinput5.actionflow;

import android.content.Context;

import com.daltedex.smartinput5.oolong.EventLogger;

/** Marks the steps of the user's action flows; each step is logged as a usage event. */
public class ActionFlowTracker {
    private static final String PATH = "/ACTION_FLOW/";
    private static ActionFlowTracker sInstance;

    public static synchronized ActionFlowTracker getInstance() {
        if (sInstance == null) {
            sInstance = new ActionFlowTracker();
        }
        return sInstance;
    }

    public void trigger(String step, Context context) {
        EventLogger.getInstance(context).logValue(step, String.valueOf(System.currentTimeMillis()), PATH);
    }
}
