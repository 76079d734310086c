package com.daltedex.smartinput5.oolong.state;

import android.content.Context;

import com.daltedex.smartinput5.engine.Settings;
import com.daltedex.smartinput5.func.AppEnvironment;
import com.daltedex.smartinput5.net.PeriodicTask;

/**
 * Periodic task that schedules collecting and uploading of all state usage. Its stored schedule
 * value is kept in int setting 408.
 */
public class UsageUploadTimer extends PeriodicTask {

    public UsageUploadTimer(TaskConfig config) {
        super(config);
    }

    @Override
    protected int getStoredValue() {
        return Settings.getInstance().getIntSetting(408);
    }

    @Override
    protected void setStoredValue(int value) {
        Settings.getInstance().setIntSetting(408, value);
    }

    @Override
    protected void runTask() {
        if (AppEnvironment.isInitialized()) {
            Context context = AppEnvironment.getContext();
            StateUsageCollector.getInstance(context).scheduleCollect();
        }
        // The task is finished even when AppEnvironment is not initialized, so that period passes
        // without an upload.
        onSucceeded();
    }


    @Override
    protected float getIntervalDays() {
        return 1f;
    }
}
