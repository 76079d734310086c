/*
 * Runs on the collector's background looper and routes each message to StateUsageCollector. Codes
 * at or above the base go to per-type dispatch, and the collect and save codes trigger upload or
 * persistence.
 */
package com.daltedex.smartinput5.oolong.state;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class CollectorHandler extends Handler {
    final StateUsageCollector collector;

    CollectorHandler(StateUsageCollector collector, Looper looper) {
        super(looper);
        this.collector = collector;
    }

    @Override
    public void handleMessage(Message msg) {
        // Load the persisted state once before handling any message
        collector.loadFromPrefs(collector.context);
        int what = msg.what;

        if (what >= StateUsageCollector.MSG_BASE) {
            // Subtracting the base recovers the enum ordinal that record added. For example, 1002
            // becomes 2, which is process.
            collector.dispatch(what - StateUsageCollector.MSG_BASE, msg.getData());
        } else if (what == StateUsageCollector.MSG_COLLECT) {
            collector.collectAll();
        } else if (what == StateUsageCollector.MSG_SAVE) {
            collector.saveToPrefs(collector.context);
        }
        super.handleMessage(msg);
    }
}
