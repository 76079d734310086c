/*
 * Asks TAccountManager to check the account state every three days, keeping PeriodicTask's stored
 * value in integer setting 275.
 */
package com.daltedex.smartinput5.func.component;

import com.daltedex.smartinput5.engine.Settings;
import com.daltedex.smartinput5.func.TAccountManager;
import com.daltedex.smartinput5.net.PeriodicTask;

public class AccountCheckTask extends PeriodicTask {
    private static final String TAG = "AccountChecker";

    public AccountCheckTask(TaskConfig config) {
        super(config);
    }

    @Override
    protected int getStoredValue() {
        return Settings.getInstance().getIntSetting(275);
    }

    @Override
    protected void setStoredValue(int value) {
        Settings.getInstance().setIntSetting(275, value);
    }

    @Override
    protected void runTask() {
        // The callback gets this task instance, and the check's outcome is reported from there,
        // because runTask itself calls neither onSucceeded nor onFailed.
        TAccountManager.getInstance().checkAccountState(new AccountCheckCallback(this));
    }

    @Override
    protected float getIntervalDays() {
        return 3.0f;
    }
}
