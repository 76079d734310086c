/*
 * A fixed pool of three threads whose waiting tasks sit in a PriorityBlockingQueue. submit wraps
 * each BaseUsageTask in a comparable PriorityTask so that, among tasks waiting while all three
 * threads are busy, a smaller priority value runs first. A task submitted while a thread is free
 * starts at once, whatever its priority.
 */
package com.daltedex.touchpal.commercial.usage;

import android.support.annotation.NonNull;

import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

class PriorityExecutor extends ThreadPoolExecutor {
    private static final int POOL_SIZE = 3;

    PriorityExecutor() {
        // Core and maximum size are equal, so the zero keep-alive never removes threads.
        super(POOL_SIZE, POOL_SIZE, 0, TimeUnit.MILLISECONDS,
                new PriorityBlockingQueue<>(), new ThreadFactories.TaskThreadFactory());
    }

    @NonNull
    @Override
    public Future<?> submit(Runnable task) {
        // Requires a BaseUsageTask; every element in the queue must be a PriorityTask so the queue
        // can compare elements.
        PriorityTask futureTask = new PriorityTask((BaseUsageTask) task);
        execute(futureTask);
        return futureTask;
    }

    private static class PriorityTask extends FutureTask implements Comparable {
        private final BaseUsageTask task;

        PriorityTask(BaseUsageTask task) {
            super(task, null);
            this.task = task;
        }

        @Override
        public int compareTo(@NonNull Object another) {
            return compareWith((PriorityTask) another);
        }

        public int compareWith(@NonNull PriorityTask another) {
            // The smaller value sorts first: priorities 1 and 5 give -4, so the task with priority
            // 1 leaves the queue first.
            return task.priority - another.task.priority;
        }
    }
}
