/*
 * Keeps one process-wide list of step names. Each new step is appended, and the whole chain,
 * joined with '>', is logged under ACTION_FLOW/ with a copy of the current states.
 */
package com.daltedex.smartinput5.actionflow;

import android.content.Context;
import android.text.TextUtils;

import com.daltedex.smartinput5.oolong.EventLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * Records the steps a user takes, in order: each step is logged with the steps before it and the
 * states that StatesCollector holds at that moment.
 */
public class ActionFlowRecorder {
    private static ActionFlowRecorder sInstance;

    private final List<String> mActions = new ArrayList<>();

    public static synchronized ActionFlowRecorder getInstance() {
        if (sInstance == null) {
            sInstance = new ActionFlowRecorder();
        }
        return sInstance;
    }

    public synchronized void recordAction(String action, Context context) {
        mActions.add(action);
        // For the steps a and then b, the event name is ACTION_FLOW/a>b. The list only grows until
        // release clears it.
        EventLogger.getInstance(context).log("ACTION_FLOW/" + TextUtils.join(">", mActions),
                StatesCollector.getInstance().getStates(), "/STATISTIC/");
    }

    /** Forgets the recorded flow. */
    public synchronized void release() {
        mActions.clear();
    }
}
