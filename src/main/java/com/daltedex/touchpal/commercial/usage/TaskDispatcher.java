/*
 * A singleton that passes usage tasks from any thread to a background HandlerThread named
 * "feeds_thread". Messages are handled one at a time, in order, on that thread. For an execute
 * message it submits the task to a PriorityExecutor and stores the returned Future on the task so
 * that BaseUsageTask.cancel can act on it.
 */
package com.daltedex.touchpal.commercial.usage;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import java.util.concurrent.ExecutorService;

public class TaskDispatcher {
    private Handler handler;
    private static final String THREAD_NAME = "feeds_thread";

    private ExecutorService executor;

    private static final int MSG_EXECUTE = 1;
    private static final int MSG_FLUSH = 2;
    private static final int MSG_CLEAR = 3;

    private static class TaskDispatcherHolder {
        private static final TaskDispatcher INSTANCE = new TaskDispatcher();
    }

    @SuppressLint("UseSparseArrays")
    private TaskDispatcher() {
        DispatchThread thread = new DispatchThread();
        thread.start();

        // getLooper blocks until the started thread has prepared its looper, so the thread must be
        // started first.
        handler = new DispatchHandler(thread.getLooper(), this);
        executor = new PriorityExecutor();
    }

    public static TaskDispatcher getInstance() {
        return TaskDispatcherHolder.INSTANCE;
    }

    public void enqueue(BaseUsageTask task) {
        // The message's obj carries the task to the dispatch thread.
        handler.sendMessage(handler.obtainMessage(MSG_EXECUTE, task));
    }

    private void runTask(BaseUsageTask task) {
        // Set on the dispatch thread after submission, so a cancel call made before this
        // assignment returns false.
        task.future = executor.submit(task);
    }

    private void onFlush() {
    }

    private void onClear() {
    }

    private static class DispatchHandler extends Handler {
        private final TaskDispatcher dispatcher;

        DispatchHandler(Looper looper, TaskDispatcher dispatcher) {
            super(looper);
            this.dispatcher = dispatcher;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_EXECUTE:
                    dispatcher.runTask((BaseUsageTask) msg.obj);
                    break;
                case MSG_FLUSH:
                    dispatcher.onFlush();
                    break;
                case MSG_CLEAR:
                    dispatcher.onClear();
                    break;
            }
        }
    }

    private static class DispatchThread extends HandlerThread {
        DispatchThread() {
            super(THREAD_NAME, Process.THREAD_PRIORITY_BACKGROUND);
        }
    }
}
