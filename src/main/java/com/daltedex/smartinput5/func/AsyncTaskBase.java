/*
 * executeInThreadPool is final, so subclasses cannot change where the task runs; as with execute,
 * each task instance may be started only once.
 */
package com.daltedex.smartinput5.func;

import android.os.AsyncTask;

/**
 * An AsyncTask that can run beside others, on the shared thread pool.
 */
public abstract class AsyncTaskBase<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    @SafeVarargs
    public final AsyncTask<Params, Progress, Result> executeInThreadPool(Params... params) {
        return executeOnExecutor(THREAD_POOL_EXECUTOR, params);
    }
}
