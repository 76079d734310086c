/*
 * One process-usage sample: boot time, process name, start count, and total and foreground running
 * and CPU times. It is countable, so each sample is dispatched at once without a delay. getCount
 * always returns 0 and setCount ignores its argument, so the count never builds up, and a sample
 * with the same key replaces the earlier one. The key joins boot time and process name, giving one
 * entry per process for each boot time.
 */
package com.daltedex.smartinput5.oolong.state.usage;

import android.os.Bundle;

import com.daltedex.smartinput5.oolong.state.UsageData;

import org.json.JSONObject;

public class ProcessUsage implements UsageData {

	public long systemBootTime;
    private static final String KEY_SYSTEM_BOOT_TIME = "system_boot_time";
	public String processName;
    private static final String KEY_PROCESS_NAME = "process_name";
	public long processStartCount;
    private static final String KEY_PROCESS_START_COUNT = "process_start_count";
	public long runningTime; //running time of foreground and background
    private static final String KEY_RUNNING_TIME = "running_time";
    public long runningTimeForeground; //running time just in foreground
    private static final String KEY_RUNNING_TIME_FOREGROUND = "running_time_foreground";
    public long cpuTime;
    private static final String KEY_CPU_TIME = "cpu_time";
    public long cpuTimeForeground;
    private static final String KEY_CPU_TIME_FOREGROUND = "cpu_time_foreground";

	public ProcessUsage() {
	}

	public ProcessUsage(Bundle data) {
		if (data != null) {
			this.systemBootTime = data.getLong(KEY_SYSTEM_BOOT_TIME);
            // Missing longs read as 0 and a missing name reads as null.
            this.processName = data.getString(KEY_PROCESS_NAME);
            this.processStartCount = data.getLong(KEY_PROCESS_START_COUNT);
            this.runningTime = data.getLong(KEY_RUNNING_TIME);
            this.runningTimeForeground = data.getLong(KEY_RUNNING_TIME_FOREGROUND);
            this.cpuTime = data.getLong(KEY_CPU_TIME);
            this.cpuTimeForeground = data.getLong(KEY_CPU_TIME_FOREGROUND);
        }
	}

	public ProcessUsage(JSONObject json) {
		if (json != null) {
            this.systemBootTime = json.optLong(KEY_SYSTEM_BOOT_TIME);
            // toJson leaves out a null name, and optString reads it back as "". The key then
            // changes from "..._null" to "..._".
            this.processName = json.optString(KEY_PROCESS_NAME);
            this.processStartCount = json.optLong(KEY_PROCESS_START_COUNT);
            this.runningTime = json.optLong(KEY_RUNNING_TIME);
            this.runningTimeForeground = json.optLong(KEY_RUNNING_TIME_FOREGROUND);
            this.cpuTime = json.optLong(KEY_CPU_TIME);
            this.cpuTimeForeground = json.optLong(KEY_CPU_TIME_FOREGROUND);
        }
	}

	@Override
	public Bundle toBundle() {//输出内容
		Bundle data = new Bundle();
        data.putLong(KEY_SYSTEM_BOOT_TIME, this.systemBootTime);
        data.putString(KEY_PROCESS_NAME, this.processName);
        data.putLong(KEY_PROCESS_START_COUNT, this.processStartCount);
        data.putLong(KEY_RUNNING_TIME, this.runningTime);
        data.putLong(KEY_RUNNING_TIME_FOREGROUND, this.runningTimeForeground);
        data.putLong(KEY_CPU_TIME, this.cpuTime);
        data.putLong(KEY_CPU_TIME_FOREGROUND, this.cpuTimeForeground);
		return data;
	}

	@Override
	public String getKey() {
		// For example, boot time 500 and name "main" give "500_main".
		return this.systemBootTime + "_" + this.processName;
	}

	@Override
	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
            json.put(KEY_SYSTEM_BOOT_TIME, this.systemBootTime);
            json.put(KEY_PROCESS_NAME, this.processName);
            json.put(KEY_PROCESS_START_COUNT, this.processStartCount);
            json.put(KEY_RUNNING_TIME, this.runningTime);
            json.put(KEY_RUNNING_TIME_FOREGROUND, this.runningTimeForeground);
            json.put(KEY_CPU_TIME, this.cpuTime);
            json.put(KEY_CPU_TIME_FOREGROUND, this.cpuTimeForeground);
		} catch (Exception e) {
		}
		return json;
	}

	public String toString() {
		return this.toJson().toString();
	}

	@Override
	public void setCount(long count) {
		//没什么卵用
	}

	@Override
	public long getCount() {
		// Always 0, so doCollectData sets a count of 1 each time, which setCount then discards.
		return 0l;
	}

	/**
	 * True makes record send each sample at once instead of replacing a pending one.
	 */
	@Override
	public boolean isCountable() {
		//每条都要记录
		return true;
	}
}
