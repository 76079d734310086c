/*
 * Links the store's background start-up to its UI. It must run off the UI thread, because
 * doInitNonUIWork blocks until it gets its answer.
 */
package com.daltedex.rnstore;

/**
 * Runs the store's non-UI start-up on the init thread, then has the UI thread build the React UI,
 * or open the legacy store when start-up gave up.
 */
final class InitTask implements Runnable {
    private final StoreEntryActivity mActivity;

    InitTask(StoreEntryActivity activity) {
        mActivity = activity;
    }

    @Override
    public void run() {
        boolean ready = mActivity.doInitNonUIWork();
        // true builds the React UI; false opens the legacy store instead.
        mActivity.uiHandler.sendEmptyMessage(ready ? StoreEntryActivity.ActivityHandler.MSG_INIT_UI
                : StoreEntryActivity.ActivityHandler.MSG_START_ACTIVITY);
    }
}
