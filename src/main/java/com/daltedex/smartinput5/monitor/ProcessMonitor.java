/*
 * Tracks this app's process lifecycle and CPU use on a background worker thread, sends each
 * changed process record out over IPC, and turns the tracked records into per-process usage totals
 * and a text report. The public notify and request methods only post messages to a
 * HandlerThread-backed handler, so every change to the tracker happens on that one thread. init
 * must run first: until then the handler drops every message. A reload rebuilds the usage table on
 * the worker thread and then signals UsageReportHandler, which reads that table back through
 * getUsageStats.
 */
package com.daltedex.smartinput5.monitor;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;

import com.daltedex.smartinput5.action.ActionProcessMoniter;
import com.daltedex.smartinput5.engine.IPCManager;
import com.daltedex.smartinput5.oolong.state.usage.ProcessUsage;

import java.util.Hashtable;

/**
 * Lazily created, process-wide singleton; getInstance is synchronized so concurrent first calls
 * still build only one instance and one worker thread.
 */
public class ProcessMonitor {
    public static final String MONITOR_NAME = "monitor";

    /**
     * Package-visible because UsageReportHandler switches on it; it goes to a different handler
     * than the MSG_BASE codes, so the numbers cannot clash.
     */
    static final int MSG_REFRESH = 1;

    /**
     * Matches the value of ProcessRecord.KEY_ID, which sendProcessInfo writes, so the worker
     * handler reads back the same entry.
     */
    static final String KEY_ID = "id";
    static final String KEY_DATA = "data";

    /**
     * Only the switch in MessageHandler compares these codes, so their numeric order has no
     * meaning; they only need to be distinct.
     */
    private static final int MSG_BASE                  = 1000;
    private static final int MSG_PROCESS_CREATE        = MSG_BASE + 1;
    private static final int MSG_PROCESS_DESTROY       = MSG_BASE + 2;
    private static final int MSG_PROCESS_FOREGROUND    = MSG_BASE + 4;
    private static final int MSG_PROCESS_BACKGROUND    = MSG_BASE + 3;
    private static final int MSG_UPDATE_DATA           = MSG_BASE + 5;
    private static final int MSG_RELOAD = MSG_BASE + 6;

    private Handler mWorkHandler;
    private Handler mRefreshHandler;

    private boolean mEnabled;

    private static ProcessMonitor sInstance = null;

    public static synchronized ProcessMonitor getInstance() {
        if (sInstance == null) {
            sInstance = new ProcessMonitor();
        }

        return sInstance;
    }

    /**
     * Replaced as a whole by updateUsageStats instead of being changed in place, so a caller
     * holding an older table keeps a complete snapshot.
     */
    private Hashtable<String, ProcessUsage> mUsageStats = new Hashtable<String, ProcessUsage>();

    private ProcessTracker mProcessTracker;
    /**
     * Zero means not yet computed; getBootTime fills it on first use and caches it.
     */
    private long mBootTimeOffset;

    Context mContext;
    private IPCManager mIpcManager;

    /**
     * UsageReportHandler is created without a Looper, so it binds to the looper of whichever
     * thread first calls getInstance. The worker thread runs at background priority and is never
     * quit.
     */
    private ProcessMonitor() {
        mRefreshHandler = new UsageReportHandler(this);
        HandlerThread workThread = new HandlerThread("Monitor", Process.THREAD_PRIORITY_BACKGROUND);
        workThread.start();
        mWorkHandler = new MessageHandler(workThread.getLooper());

        // While disabled, the worker handler discards messages, reportProcessData returns early
        // and isMainProcess returns null.
        mEnabled = false;
    }

    /**
     * Must be called before any notify call takes effect; the tracker is null until here.
     */
    public void init(Context context, IPCManager ipcManager) {
        mContext = context;
        mIpcManager = ipcManager;

        mProcessTracker = new ProcessTracker(mContext);

        mEnabled = true;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    /**
     * Three-valued: null when disabled or when no create message has been handled yet, otherwise
     * whether the current record's name is MAIN.
     */
    public Boolean isMainProcess() {
        if (!isEnabled()) {
            return null;
        }

        ProcessRecord currentProcess = mProcessTracker.getCurrentProcess();
        if (currentProcess != null) {
            return currentProcess.isMainProcess();
        }

        return null;
    }

    /**
     * Posting never checks isEnabled; the handler makes that check when it runs, so a message sent
     * before init is dropped rather than queued until later.
     */
    public void notifyProcessCreated() {
        mWorkHandler.sendEmptyMessage(MSG_PROCESS_CREATE);
    }

    public void notifyProcessDestroyed() {
        mWorkHandler.sendEmptyMessage(MSG_PROCESS_DESTROY);
    }

    public void notifyProcessForeground() {
        mWorkHandler.sendEmptyMessage(MSG_PROCESS_FOREGROUND);
    }

    public void notifyProcessBackground() {
        mWorkHandler.sendEmptyMessage(MSG_PROCESS_BACKGROUND);
    }

    public void requestRefresh() {
        mWorkHandler.sendEmptyMessage(MSG_RELOAD);
    }

    /**
     * Expects the layout that sendProcessInfo builds, an id under KEY_ID and the record bundle
     * under KEY_DATA, and hands it to ProcessTracker.restoreProcess on the worker thread.
     */
    public void reportProcessData(Bundle processData) {
        if (!isEnabled()) {
            return;
        }

        Message msg = Message.obtain(mWorkHandler);
        msg.what = MSG_UPDATE_DATA;
        msg.setData(processData);
        msg.sendToTarget();
    }

    /**
     * Runs on the worker thread after a lifecycle change. A RemoteException is caught so a failed
     * IPC send does not stop the handler, and nothing is sent before an IPCManager is set.
     */
    private void sendProcessInfo(ProcessRecord record) {
        // Send tracked process info through IPC.
        Bundle data = new Bundle();
        data.putString(ProcessRecord.KEY_ID, record.mId);
        data.putBundle(KEY_DATA, record.toBundle());
        ActionProcessMoniter action = new ActionProcessMoniter(data);
        try {
            if (mIpcManager != null) {
                mIpcManager.sendMessageForParcelableAction(action);
            }
        } catch (RemoteException e) {
        }
    }

    /**
     * The rebuild has to finish before the signal goes out, so that UsageReportHandler reads the
     * new table and not the previous one.
     */
    private void refreshUsageStats() {
        updateUsageStats();
        mRefreshHandler.sendEmptyMessage(MSG_REFRESH);
    }

    final Hashtable<String, ProcessUsage> getUsageStats() {
        return mUsageStats;
    }

    private void updateUsageStats() {
        mUsageStats = buildUsageStats();
    }

    /**
     * Groups records by process name, or by pid when the name is empty, and sums them. For
     * example, two MAIN records with running times 1000 and 3000 give one MAIN entry with count 2
     * and running time 4000. The SYSTEM entry is inserted first and gives each new entry its boot
     * time.
     */
    private Hashtable<String, ProcessUsage> buildUsageStats() {
        Hashtable<String, ProcessRecord> processes = mProcessTracker.getProcesses();
        Hashtable<String, ProcessUsage> usageStats = new Hashtable<String, ProcessUsage>();
        ProcessUsage systemUsage = createSystemUsage();
        usageStats.put(ProcessRecord.TYPE_SYSTEM, systemUsage);
        for(ProcessRecord record : processes.values()) {
            if (record.mRunning) {
                // Refreshes live records so the totals include time up to now; this can also clear
                // mRunning if the pid can no longer be read.
                record.updateRunningTime();
            }

            String key = record.mProcessName;
            if (TextUtils.isEmpty(key)) {
                key = record.mPid + "";
            }

            ProcessUsage usage = usageStats.get(key);
            if (usage == null) {
                usage = new ProcessUsage();
                usage.processName = key;
                usage.systemBootTime = systemUsage.systemBootTime;

                usageStats.put(key, usage);
            }

            usage.processStartCount += 1;
            usage.runningTime += record.mRunningTime;
            // A foreground time larger than its total is not added, while the total itself still
            // counts.
            if (record.mRunningTimeForeground <= record.mRunningTime) {
                usage.runningTimeForeground += record.mRunningTimeForeground;
            }

            usage.cpuTime += record.mCpuTime;
            if (record.mCpuTimeForeground <= record.mCpuTime) {
                usage.cpuTimeForeground += record.mCpuTimeForeground;
            }
        }

        return usageStats;
    }

    /**
     * runningTime holds the time since boot. cpuTimeForeground holds the system CPU work time and
     * cpuTime holds the total, so formatReport reads work time from the foreground field. cpuTime
     * is left unset when the array has only one element.
     */
    private ProcessUsage createSystemUsage() {
        ProcessUsage systemUsage = new ProcessUsage();
        systemUsage.systemBootTime = getBootTime();
        systemUsage.processName = ProcessRecord.TYPE_SYSTEM;

        systemUsage.runningTime = SystemClock.elapsedRealtime();
        systemUsage.runningTimeForeground = 0;
        // [0] is the system cpu work time, [1] the system cpu total time.
        long[] cpuTimes = MonitorUtil.getSystemCpuTimes();
        if (cpuTimes.length > 1) {
            systemUsage.cpuTime = cpuTimes[1];
        }
        systemUsage.cpuTimeForeground = cpuTimes[0];

        return systemUsage;
    }

    /**
     * Wall-clock time minus time since boot gives the wall-clock moment of boot, e.g.
     * 1,700,000,000,000 − 3,600,000 = 1,699,996,400,000.
     */
    public long getBootTime() {
        if (mBootTimeOffset == 0) {
            mBootTimeOffset = System.currentTimeMillis() - SystemClock.elapsedRealtime();
        }

        return mBootTimeOffset;
    }

    public String getProcessSummary() {
        return mProcessTracker.buildSummary();
    }

    /**
     * Formats the last table built by a reload and does not rebuild it, so requestRefresh has to
     * run first to get current figures.
     */
    public String getUsageReport() {
        Hashtable<String, ProcessUsage> usageStats = getUsageStats();
        return formatReport(usageStats);
    }

    /**
     * Returns an empty string unless both SYSTEM and MAIN entries exist. The APP row takes its
     * running times from MAIN and sums CPU over every non-system entry. Its percentage is app CPU
     * over system work time, e.g. 500 over 10000 gives "5.00%". Each detail row is a share of app
     * CPU, e.g. 200 of 500 gives "40.0%".
     */
    private String formatReport(Hashtable<String, ProcessUsage> usageStats) {
        StringBuilder builder = new StringBuilder();
        ProcessUsage system = usageStats.get(ProcessRecord.TYPE_SYSTEM);
        ProcessUsage main = usageStats.get(ProcessRecord.TYPE_MAIN);
        if (system == null || main == null) {
            return builder.toString();
        }

        ProcessUsage appUsage = new ProcessUsage();
        appUsage.processName = ProcessRecord.TYPE_APP;
        appUsage.processStartCount = 1;
        appUsage.runningTime = main.runningTime;
        appUsage.runningTimeForeground = main.runningTimeForeground;
        for (ProcessUsage usage : usageStats.values()) {
            // MAIN is included here too, so app CPU covers the main process as well as every other
            // named process.
            if (!usage.processName.equals(ProcessRecord.TYPE_SYSTEM)) {
                appUsage.cpuTime += usage.cpuTime;
                appUsage.cpuTimeForeground += usage.cpuTimeForeground;
            }
        }

        final String borderLine = "-";

        // System level info
        MonitorUtil.appendLine(builder, borderLine);
        // The system block prints boot time, uptime, and then work and total CPU, which are read
        // from the cpuTimeForeground and cpuTime fields.
        MonitorUtil.appendLine(builder, String.format("%30s : %s", "System bootup time", MonitorUtil.formatTimestamp(system.systemBootTime)));
        MonitorUtil.appendLine(builder, String.format("%30s : %s", "System running time", MonitorUtil.formatDuration(system.runningTime)));
        MonitorUtil.appendLine(builder, String.format("%30s : %s", "System cpu work time", MonitorUtil.formatDuration(system.cpuTimeForeground)));
        MonitorUtil.appendLine(builder, String.format("%30s : %s", "System cpu total time", MonitorUtil.formatDuration(system.cpuTime)));
        MonitorUtil.appendLine(builder, borderLine);

        // Head line.
        MonitorUtil.appendLine(builder, String.format("%20s\t%6s\t%6s\t%8s\t%8s\t%8s\t%8s\t", "", "%", "count", "time", "time_fg", "cpu_time", "cpu_time_fg"));

        // App entry
        MonitorUtil.appendLine(builder, String.format("%20s\t%6s\t%6d\t%8s\t%8s\t%8s\t%8s\t",
                ProcessRecord.TYPE_APP,
                String.format("%4.2f%%", appUsage.cpuTime / (double)system.cpuTimeForeground * 100),
                1,
                MonitorUtil.formatDuration(appUsage.runningTime),
                MonitorUtil.formatDuration(appUsage.runningTimeForeground),
                MonitorUtil.formatDuration(appUsage.cpuTime),
                MonitorUtil.formatDuration(appUsage.cpuTimeForeground)));

        MonitorUtil.appendLine(builder, borderLine);

        // detail entries
        for (ProcessUsage usage : usageStats.values()) {
            // Hashtable iteration order is unspecified, so the order of the detail rows can change
            // between reports.
            if (!usage.processName.equals(ProcessRecord.TYPE_SYSTEM)) {
                MonitorUtil.appendLine(builder, String.format("%20s\t%6s\t%6d\t%8s\t%8s\t%8s\t%8s\t",
                        usage.processName,
                        String.format("%4.1f%%", usage.cpuTime / (double)appUsage. cpuTime * 100),
                        usage.processStartCount,
                        MonitorUtil.formatDuration(usage.runningTime),
                        MonitorUtil.formatDuration(usage.runningTimeForeground),
                        MonitorUtil.formatDuration(usage.cpuTime),
                        MonitorUtil.formatDuration(usage.cpuTimeForeground)));
            }
        }
        MonitorUtil.appendLine(builder, borderLine);

        return builder.toString();
    }

    /**
     * Runs on the "Monitor" HandlerThread, so every ProcessTracker change and every usage rebuild
     * happens on that one thread.
     */
    class MessageHandler extends Handler {
        public MessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (!isEnabled()) {
                return;
            }

            // The Bundle check comes before the switch, so it applies to lifecycle messages as
            // well as data updates.
            Bundle data = msg.getData();
            if (data == null) {
                return;
            }

            ProcessRecord record = null;
            switch (msg.what) {
                case MSG_PROCESS_CREATE:
                    record = mProcessTracker.createProcess();
                    break;
                case MSG_PROCESS_DESTROY:
                    record = mProcessTracker.destroyCurrentProcess();
                    break;
                case MSG_PROCESS_BACKGROUND:
                    record = mProcessTracker.backgroundCurrentProcess();
                    break;
                case MSG_PROCESS_FOREGROUND:
                    record = mProcessTracker.foregroundCurrentProcess();
                    break;
                case MSG_UPDATE_DATA:
                    // No record is set here, so data received from elsewhere is stored without
                    // being sent back out over IPC.
                    mProcessTracker.restoreProcess(data.getString(KEY_ID), data.getBundle(ProcessMonitor.KEY_DATA));
                    break;
                case MSG_RELOAD:
                    refreshUsageStats();
                    break;
                default:
                    break;
            }

            // Only create, destroy, foreground and background produce a record, and only those
            // changes are forwarded.
            if (record != null) {
                sendProcessInfo(record);
            }

            super.handleMessage(msg);
        }
    }
}
