/*
 * Holds the thread factory for usage work.
 */
package com.daltedex.touchpal.commercial.usage;

import android.os.Process;
import android.support.annotation.NonNull;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Thread factories of the usage executors.
 */
class ThreadFactories {

    private ThreadFactories() {
    }

    /**
     * Daemon threads at background priority, named "usage_task_N", so usage reporting never
     * keeps the process alive or competes with typing.
     */
    static class TaskThreadFactory implements ThreadFactory {
        /**
         * One counter per factory, so each factory names its threads from usage_task_1 upward.
         */
        private final AtomicInteger count = new AtomicInteger();

        @Override
        public Thread newThread(@NonNull final Runnable runnable) {
            Thread thread = new Thread(() -> {
                // Process.setThreadPriority with only a priority changes the calling thread, so it
                // has to run inside the new thread, not in newThread.
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                runnable.run();
            }, "usage_task_" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    }
}
