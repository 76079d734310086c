/*
 * check() works out from the stored time of the last success and the interval whether the job is
 * due, and runs it unless shouldSkip reports no network. Subclasses supply the storage, the
 * interval and the job. Only onSucceeded moves the stored time forward.
 */
package com.daltedex.smartinput5.net;

/**
 * A job that runs again each interval once it has succeeded. Its stored value (an int setting of
 * the task's own) is the time of its last success in seconds; a failure leaves it, so the task is
 * tried again at the next check. check() is what the scheduler calls.
 */
public abstract class PeriodicTask {

    /** What the scheduler knows of a task. */
    public static class TaskConfig {
    }

    public PeriodicTask(TaskConfig config) {
    }

    protected abstract int getStoredValue();

    protected abstract void setStoredValue(int value);

    /** Does the job, then calls onSucceeded or onFailed, at once or later. */
    protected abstract void runTask();

    protected abstract float getIntervalDays();

    /** Tasks that need the network wait while there is none. */
    public boolean shouldSkip() {
        return "none".equals(AuthManager.getInstance().getNetworkType());
    }

    private boolean isDue() {
        long elapsed = (long) NetworkUtils.getCurrentTimeSeconds() - getStoredValue();
        // With a 1-day interval (86400 s) and a success stored at 1000 s, the task is due from
        // 87400 s on. A stored time ahead of the clock (negative elapsed) also makes it due, so a
        // clock set back does not hold the task off.
        return elapsed < 0 || elapsed >= getIntervalDays() * 24 * 60 * 60;
    }

    /** Runs the task when it is due and not skipped. */
    public void check() {
        // isDue is tested first, so the network type is looked up only for tasks that are due.
        if (isDue() && !shouldSkip()) {
            runTask();
        }
    }

    public void onSucceeded() {
        // Stores the current time in seconds as an int, which becomes the start of the next
        // interval.
        setStoredValue(NetworkUtils.getCurrentTimeSeconds());
    }

    public void onFailed() {
    }
}
