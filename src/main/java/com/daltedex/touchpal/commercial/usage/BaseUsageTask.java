/*
 * Runnable base for usage tasks: run delegates to execute, and the task keeps its Future and the
 * priority that PriorityExecutor orders by.
 */
package com.daltedex.touchpal.commercial.usage;

import java.util.concurrent.Future;

public abstract class BaseUsageTask implements Runnable {
    Future<?> future;
    int priority;

    @Override
    public void run() {
        execute();
    }

    public abstract void execute();

    public boolean cancel() {
        // Does not interrupt a running task, and returns false before a Future has been assigned.
        return future != null && future.cancel(false);
    }

    @Override
    public abstract int hashCode();
}
