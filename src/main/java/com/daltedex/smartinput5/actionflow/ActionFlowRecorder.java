package com.daltedex.smartinput5.actionflow;

import android.content.Context;

import com.daltedex.smartinput5.oolong.EventLogger;

/** Records the steps a user takes, one usage event each. */
public class ActionFlowRecorder {
    private static final ActionFlowRecorder INSTANCE = new ActionFlowRecorder();

    public static ActionFlowRecorder getInstance() {
        return INSTANCE;
    }

    public void recordAction(String action, Context context) {
        EventLogger.getInstance(context).logValue("ACTION_FLOW", action, "/ACTION_FLOW/");
    }
}
