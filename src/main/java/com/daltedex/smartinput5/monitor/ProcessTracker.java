/*
 * Keeps the table of process records keyed by id and remembers which record belongs to this
 * process instance. Lifecycle calls from ProcessMonitor's worker thread act on that current record
 * and return it so it can be sent on. Records from other processes are merged in by id. It also
 * sums CPU time across records and prints a text summary split into destroyed and active records.
 */
package com.daltedex.smartinput5.monitor;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;

class ProcessTracker {
    public static final String MONITOR_NAME = "monitor";

    /**
     * Keyed by ProcessRecord.mId; the local record and restored records share one table.
     */
    private Hashtable<String, ProcessRecord> mProcesses = new Hashtable<String, ProcessRecord>();
    private ProcessRecord mCurrentProcess;
    private Context mContext;

    ProcessTracker(Context context) {
        mContext = context;
    }

    Hashtable<String, ProcessRecord> getProcesses() {
        return mProcesses;
    }

    /**
     * The new record becomes the current one even if an earlier record exists, and it is stored
     * under its new time-and-pid id.
     */
    ProcessRecord createProcess() {
        ProcessRecord record = new ProcessRecord(mContext);
        record.init();

        // Track this one as the current process.
        mCurrentProcess = record;

        mProcesses.put(record.mId, record);

        return record;
    }

    /**
     * Marks the current record destroyed and then empties the whole table, restored records
     * included. mCurrentProcess still refers to that record, which is returned so it can be sent.
     */
    ProcessRecord destroyCurrentProcess() {
        ProcessRecord currentProcess = getCurrentProcess();
        if (currentProcess != null) {
            currentProcess.onDestroy();
        }

        if (mProcesses != null) {
            mProcesses.clear();
        }

        return currentProcess;
    }

    /**
     * Returns null until createProcess has run, in which case nothing is sent.
     */
    ProcessRecord foregroundCurrentProcess() {
        ProcessRecord currentProcess = getCurrentProcess();
        if (currentProcess != null) {
            currentProcess.onForeground();
        }

        return currentProcess;
    }

    ProcessRecord backgroundCurrentProcess() {
        ProcessRecord currentProcess = getCurrentProcess();
        if (currentProcess != null) {
            currentProcess.onBackground();
        }

        return currentProcess;
    }

    /**
     * Ignores an empty id or null data. A known id is updated in place; an unknown one gets a new
     * record, whose pid and fields readFromBundle then overwrites.
     */
    void restoreProcess(String id,  Bundle data) {
        if (TextUtils.isEmpty(id) || data == null) {
            return;
        }

        ProcessRecord record = mProcesses.get(id);
        if (record == null) {
            record = new ProcessRecord(mContext);
            mProcesses.put(id, record);
        }

        record.readFromBundle(data);
    }

    /**
     * Total tracked CPU over system work time, e.g. 150 over 1000 gives 0.15, which buildSummary
     * prints as 15.00%; returns 0 when the work time is not positive.
     */
    double getCpuUsageRatio() {
        long totalCpuTime = getTotalCpuTime();
        long[] cpuInfo = MonitorUtil.getSystemCpuTimes();
        if (cpuInfo != null && cpuInfo.length > 0 && cpuInfo[0] > 0) {
            return totalCpuTime / (double)cpuInfo[0];
        }

        return 0;
    }

    /**
     * Also refreshes every record, restored ones included, by reading its pid; a record whose pid
     * cannot be read is marked not running and keeps its last CPU value.
     */
    long getTotalCpuTime() {
        long totalCpuTime = 0;
        for (ProcessRecord record : mProcesses.values()) {
            record.updateRunningTime();
            totalCpuTime += record.mCpuTime;
        }

        return totalCpuTime;
    }

    ProcessRecord getCurrentProcess() {
        return mCurrentProcess;
    }

    @Override
    public String toString() {
        return buildSummary();
    }

    /**
     * getCpuUsageRatio runs first and refreshes every record, so the active and destroyed split
     * below uses current state. Each group is sorted by id string, which starts with the creation
     * time.
     */
    public String buildSummary() {
        StringBuilder builder = new StringBuilder();

        MonitorUtil.appendLine(builder, String.format("cpu usage=[%6.2f%%]", getCpuUsageRatio() * 100));

        long[] cpuInfo = MonitorUtil.getSystemCpuTimes();
        if (cpuInfo != null && cpuInfo.length > 1) {
            MonitorUtil.appendLine(builder, String.format("  system cpu work=[%d]", cpuInfo[0]));
            MonitorUtil.appendLine(builder, String.format("  sytem cpu all=[%d]", cpuInfo[1]));
        }

        ArrayList<ProcessRecord> terminated = new ArrayList<ProcessRecord>();
        ArrayList<ProcessRecord> running = new ArrayList<ProcessRecord>();

        for (ProcessRecord record : mProcesses.values()) {
            if (record.mRunning) {
                running.add(record);
            } else {
                terminated.add(record);
            }
        }

        if (terminated.size() > 0) {
            MonitorUtil.appendLine(builder, "---- destroyed:");

            Object[] arr = terminated.toArray();
            Arrays.sort(arr);
            for (Object record : arr) {
                MonitorUtil.appendLine(builder, record.toString());
            }
        }

        if (running.size() > 0) {
            MonitorUtil.appendLine(builder, "---- active:");

            Object[] arr = running.toArray();
            Arrays.sort(arr);
            for (Object record : arr) {
                MonitorUtil.appendLine(builder, record.toString());
            }
        }

        return builder.toString();
    }
}
