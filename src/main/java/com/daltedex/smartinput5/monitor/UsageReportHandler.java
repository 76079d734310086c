/*
 * Runs on the looper of the thread that created it. On a refresh signal from ProcessMonitor, it
 * passes every entry of the monitor's latest usage table to the shared StateUsageCollector, then
 * asks the collector to schedule a save.
 */
package com.daltedex.smartinput5.monitor;

import android.os.Handler;
import android.os.Message;

import com.daltedex.smartinput5.oolong.state.StateUsageCollector;
import com.daltedex.smartinput5.oolong.state.StateUsageType;
import com.daltedex.smartinput5.oolong.state.usage.ProcessUsage;

import java.util.Hashtable;

class UsageReportHandler extends Handler {

    final ProcessMonitor mMonitor;

    UsageReportHandler(ProcessMonitor monitor) {
        mMonitor = monitor;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case ProcessMonitor.MSG_REFRESH:

                // Reads the table built just before the signal; a later rebuild replaces the
                // monitor's reference and leaves this table unchanged.
                Hashtable<String, ProcessUsage> usageStats = mMonitor.getUsageStats();
                for (ProcessUsage usage : usageStats.values()) {
                    StateUsageCollector.getInstance(mMonitor.mContext).record(StateUsageType.process, usage);
                }
                // The report is saved with the usage collected so far.
                StateUsageCollector.getInstance(mMonitor.mContext).scheduleSave();

                break;
            default:
                break;
        }
    }
}
