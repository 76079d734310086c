/*
 * A periodic task whose only work is to send an explicit broadcast to the tip receiver and report
 * success right away. The PeriodicTask base uses the stored value and the one-day interval to
 * decide when check runs it.
 */
package com.daltedex.smartinput5.func.component;

import android.content.Context;
import android.content.Intent;

import com.daltedex.smartinput5.engine.Settings;
import com.daltedex.smartinput5.func.AppEnvironment;
import com.daltedex.smartinput5.func.CloudSyncTipReceiver;
import com.daltedex.smartinput5.net.PeriodicTask;

/**
 * Sends the cloud sync tip's receiver its broadcast once a day; the receiver decides what it
 * shows. Its stored schedule value is kept in int setting 268.
 */
public class CloudSyncTipTask extends PeriodicTask {
    public CloudSyncTipTask(TaskConfig config) {
        super(config);
    }

    @Override
    protected int getStoredValue() {
        // The base class keeps its schedule record through this getter and setter; what the int
        // means is up to the base class.
        return Settings.getInstance().getIntSetting(268);
    }

    @Override
    protected void setStoredValue(int value) {
        Settings.getInstance().setIntSetting(268, value);
    }

    @Override
    protected float getIntervalDays() {
        return 1;
    }

    @Override
    public boolean shouldSkip() {
        // Never skipped, so whether a tip appears is left entirely to the receiver.
        return false;
    }

    @Override
    protected void runTask() {
        Context context = AppEnvironment.getContext();
        context.sendBroadcast(new Intent(context, CloudSyncTipReceiver.class));
        // Success is reported as soon as the broadcast is sent, not after the receiver has handled
        // it.
        onSucceeded();
    }
}
