/*
 * Holds a fixed list of periodic tasks that share one TaskConfig, and checks them all on the main
 * looper each time run fires. run reposts itself, so a single start keeps the loop going until
 * stop removes the pending post.
 */
package com.daltedex.smartinput5.func.component;

import android.os.Handler;
import android.os.Looper;

import com.daltedex.smartinput5.net.GaidUploader;
import com.daltedex.smartinput5.net.PeriodicTask;
import com.daltedex.smartinput5.oolong.state.UsageUploadTimer;
import com.daltedex.smartinput5.urlnavigator.UrlNavigatorUpdateTask;

/**
 * Runs the keyboard's periodic tasks while the keyboard runs: it checks them when started and every
 * hour after, and each runs when it is due (PeriodicTask.check).
 */
public class PeriodicTaskScheduler implements Runnable {
    private static final long CHECK_INTERVAL_MS = 60 * 60 * 1000L;

    /**
     * Bound to the main looper, so checks run on the UI thread whichever thread calls start.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final PeriodicTask[] mTasks;

    public PeriodicTaskScheduler() {
        PeriodicTask.TaskConfig config = new PeriodicTask.TaskConfig();
        mTasks = new PeriodicTask[]{new AccountCheckTask(config), new BlacklistConfigTask(config),
                new PrivacyPolicyTask(config), new GaidUploader(config), new UrlNavigatorUpdateTask(config),
                new UsageUploadTimer(config), new CloudSyncTipTask(config)};
    }

    public void start() {
        // Removing any pending post first stops repeated starts from running two loops at once.
        stop();
        run();
    }

    public void stop() {
        mHandler.removeCallbacks(this);
    }

    @Override
    public void run() {
        for (PeriodicTask task : mTasks) {
            // Each task decides for itself whether it is due; tasks are checked in array order.
            task.check();
        }
        // Reposting after the checks means the next round starts an hour after this one ends.
        mHandler.postDelayed(this, CHECK_INTERVAL_MS);
    }
}
