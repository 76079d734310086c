/*
 * Once a day, records the value of boolean setting 622 as the IS_SETTING_PRIVACY_POLICY_ENABLED
 * event in the "/STATISTIC/" group, keeping PeriodicTask's stored value in integer setting 625.
 */
package com.daltedex.smartinput5.func.component;

import com.daltedex.smartinput5.engine.Settings;
import com.daltedex.smartinput5.func.AppEnvironment;
import com.daltedex.smartinput5.net.PeriodicTask;
import com.daltedex.smartinput5.oolong.EventLogger;

public class PrivacyPolicyTask extends PeriodicTask {
    public PrivacyPolicyTask(TaskConfig config) {
        super(config);
    }

    @Override
    protected int getStoredValue() {
        return Settings.getInstance().getIntSetting(625);
    }

    @Override
    protected void setStoredValue(int value) {
        Settings.getInstance().setIntSetting(625, value);
    }

    @Override
    protected float getIntervalDays() {
        return 1;
    }

    @Override
    public boolean shouldSkip() {
        // Returns false unconditionally, so this task never asks to skip a run.
        return false;
    }

    @Override
    protected void runTask() {
        // The event logger is built from AppEnvironment's context, so when that environment is not
        // initialized the run reports failure instead of logging.
        if (AppEnvironment.isInitialized()) {
            String groupSettings = "/STATISTIC/";
            EventLogger.getInstance(AppEnvironment.getContext()).record("IS_SETTING_PRIVACY_POLICY_ENABLED", Settings.getInstance().getBoolSetting(622), groupSettings);
            onSucceeded();
        }
        else {
            onFailed();
        }
    }
}
