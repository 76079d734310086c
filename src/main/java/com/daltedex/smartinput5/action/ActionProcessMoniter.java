/*
 * Carries a Bundle of process data and, when run, passes that same Bundle unchanged to
 * ProcessMonitor.reportProcessData.
 */
package com.daltedex.smartinput5.action;

import android.os.Bundle;

import com.daltedex.smartinput5.monitor.ProcessMonitor;

/** Hands a process's record (ProcessMonitor's id and data) to the process monitor of the main process. */
public class ActionProcessMoniter extends ParcelableAction {
    public ActionProcessMoniter(Bundle args) {
        super(args);
    }

    @Override
    public void run() {
        ProcessMonitor.getInstance().reportProcessData(mArgs);
    }
}
