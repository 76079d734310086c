/*
 * Holds one process instance's identity and its accumulated wall-clock and CPU times, each split
 * into a total and a foreground part, and converts them to and from a Bundle so they can cross
 * processes. init stamps the creation time, builds the id from that time and the pid, and resolves
 * a name. Each lifecycle call first takes a fresh CPU sample through updateRunningTime and only
 * then changes the foreground flag, so time spent in the old state is credited before the switch.
 */
package com.daltedex.smartinput5.monitor;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * Raw Comparable so that Arrays.sort on Object[] in ProcessTracker can order records by id;
 * comparing with any other type throws ClassCastException.
 */
class ProcessRecord implements Comparable {
    static final String TYPE_SYSTEM   = "SYSTEM";
    static final String TYPE_APP      = "APP";
    static final String TYPE_MAIN     = "MAIN";

    /**
     * Bundle keys used by both toBundle and readFromBundle; the foreground start markers are not
     * among them and are never carried across.
     */
    static final String KEY_ID                           = "id";
    static final String KEY_PID                          = "pid";
    static final String KEY_PROCESS_NAME                 = "process_name";
    static final String KEY_CREATE_TIMESTAMP             = "create_timestamp";
    static final String KEY_DESTROY_TIMESTAMP            = "destroy_timestamp";
    static final String KEY_RUNNING_TIME                 = "running_time";
    static final String KEY_RUNNING_TIME_FOREGROUND      = "running_time_foreground";
    static final String KEY_CPU_TIME                     = "cpu_time";
    static final String KEY_CPU_TIME_FOREGROUND          = "cpu_time_foreground";
    static final String KEY_IS_FOREGROUND                = "is_Foreground";
    static final String KEY_IS_RUNNING                   = "is_running";

    Context mContext;

    String mId;
    int mPid;

    // Foreground properties
    long mForegroundCpuStart;
    boolean mForeground;
    /**
     * Wall-clock millis at which the current foreground interval was last credited.
     */
    long mForegroundStartTime;

    String mProcessName;
    long mCreateTime;
    long mDestroyTime;
    /**
     * Always recomputed as now minus mCreateTime, not added up.
     */
    long mRunningTime;
    long mRunningTimeForeground;
    long mCpuTime;
    long mCpuTimeForeground;

    boolean mRunning;

    @Override
    public int compareTo(Object obj) {
        ProcessRecord record = (ProcessRecord) obj;
        return compareById(record);
    }

    /**
     * Defaults the pid to the calling process.
     */
    ProcessRecord(Context context) {
        this(context, android.os.Process.myPid());
    }

    ProcessRecord(Context context, int pid) {
        mContext = context;
        mPid = pid;
    }

    /**
     * Returns 0 when either id is null, so such a record ties with every other record.
     */
    public int compareById(ProcessRecord other) {
        if (mId != null && other.mId != null) {
            return mId.compareTo(other.mId);
        }

        return 0;
    }

    /**
     * Keys missing from the bundle fall back to Bundle defaults: null, 0 or false.
     */
    void readFromBundle(Bundle bundle) {
        mId = bundle.getString(KEY_ID);
        mPid = bundle.getInt(KEY_PID);
        mProcessName = bundle.getString(KEY_PROCESS_NAME);
        mCreateTime = bundle.getLong(KEY_CREATE_TIMESTAMP);
        mDestroyTime = bundle.getLong(KEY_DESTROY_TIMESTAMP);
        mRunningTime = bundle.getLong(KEY_RUNNING_TIME);
        mRunningTimeForeground = bundle.getLong(KEY_RUNNING_TIME_FOREGROUND);
        mCpuTime = bundle.getLong(KEY_CPU_TIME);
        mCpuTimeForeground = bundle.getLong(KEY_CPU_TIME_FOREGROUND);
        mForeground = bundle.getBoolean(KEY_IS_FOREGROUND);
        mRunning = bundle.getBoolean(KEY_IS_RUNNING);
    }

    Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_ID, mId);
        bundle.putInt(KEY_PID, mPid);
        bundle.putString(KEY_PROCESS_NAME, mProcessName);
        bundle.putLong(KEY_CREATE_TIMESTAMP, mCreateTime);
        bundle.putLong(KEY_DESTROY_TIMESTAMP, mDestroyTime);
        bundle.putLong(KEY_RUNNING_TIME, mRunningTime);
        bundle.putLong(KEY_RUNNING_TIME_FOREGROUND, mRunningTimeForeground);
        bundle.putLong(KEY_CPU_TIME, mCpuTime);
        bundle.putLong(KEY_CPU_TIME_FOREGROUND, mCpuTimeForeground);
        bundle.putBoolean(KEY_IS_FOREGROUND, mForeground);
        bundle.putBoolean(KEY_IS_RUNNING, mRunning);

        return bundle;
    }

    boolean isMainProcess() {
        return TYPE_MAIN.equals(mProcessName);
    }

    private long currentTime() {
        return System.currentTimeMillis();
    }

    /**
     * The creation time must be set before buildId, which embeds it in the id.
     */
    void init() {
        mCreateTime = currentTime();
        mId = buildId();
        mProcessName = resolveProcessName();

        updateRunningTime();
    }

    /**
     * Samples first so the final totals include time up to destruction, then clears the flags;
     * updateRunningTime would otherwise have left mRunning true for a live pid.
     */
    void onDestroy() {
        mDestroyTime = currentTime();
        updateRunningTime();
        mForeground = false;
        mRunning = false;
    }

    /**
     * Credits the previous state first, then starts a new foreground interval from the current
     * time and the CPU value just sampled.
     */
    void onForeground() {
        updateRunningTime();
        mForeground = true;
        mForegroundStartTime = currentTime();
        mForegroundCpuStart = mCpuTime;
    }

    /**
     * mForeground is still true during this sample, so the last foreground interval gets credited.
     */
    void onBackground() {
        updateRunningTime();

        // Foreground state ends
        mForeground = false;
    }

    /**
     * For example, creation time 1700000000000 and pid 1234 give "1700000000000:1234".
     */
    private String buildId() {
        return mCreateTime + ":" + mPid;
    }

    /**
     * "com.example.app:remote" gives "remote" and a name with no colon gives MAIN; an unresolved
     * name gives an empty string, which buildUsageStats replaces with the pid.
     */
    private String resolveProcessName() {
        String processName = MonitorUtil.getProcessName(mContext, mPid);
        if (TextUtils.isEmpty(processName)) {
            return "";
        }

        String[] splits = processName.split(":");

        return splits.length > 1 ? splits[1] : TYPE_MAIN;
    }

    /**
     * A negative CPU reading marks the record as not running and changes nothing else. Otherwise
     * foreground totals grow by the change since the last baseline, e.g. baseline 300 and sample
     * 450 add 150, and the baseline moves to 450.
     */
    void updateRunningTime() {
        long cpuTime = MonitorUtil.getProcessCpuTime(mPid);
        if (cpuTime < 0) {
            mRunning = false;
            return;
        }

        mRunning = true;
        long currentTime = currentTime();
        mRunningTime = currentTime - mCreateTime;

        if (mForeground) {
            mRunningTimeForeground += currentTime - mForegroundStartTime;
            mForegroundStartTime = currentTime;

            mCpuTimeForeground += cpuTime - mForegroundCpuStart;
            mForegroundCpuStart = cpuTime;
        }

        mCpuTime = cpuTime;
    }

    @Override
    public String toString() {
        return String.format("id=[%s] pid=[%d] name=[%s] createTime=[%s] destroyTime=[%s] cpuTime=[%d] foregroundCpuTime=[%d] isRunning=[%b] runningTime=[%d] runningTimeForeground=[%d]",
                mId, mPid, mProcessName, MonitorUtil.formatTimestamp(mCreateTime), MonitorUtil.formatTimestamp(mDestroyTime), mCpuTime, mCpuTimeForeground, mRunning, mRunningTime, mRunningTimeForeground);
    }
}
