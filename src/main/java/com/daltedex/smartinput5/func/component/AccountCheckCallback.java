/*
 * Turns the account manager's boolean check result into a call to the task's onSucceeded or
 * onFailed, so the task is told on both success and failure.
 */
package com.daltedex.smartinput5.func.component;

import com.daltedex.smartinput5.func.TAccountManager;

/** Reports the end of an account check to its task. */
class AccountCheckCallback implements TAccountManager.AccountStateCallback {
    private final AccountCheckTask mTask;

    AccountCheckCallback(AccountCheckTask task) {
        mTask = task;
    }

    @Override
    public void onCheckDone(boolean succeeded) {
        if (succeeded) {
            mTask.onSucceeded();
        } else {
            mTask.onFailed();
        }
    }
}
