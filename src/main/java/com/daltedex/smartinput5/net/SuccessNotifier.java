/*
 * Captures a callback, a code and a result when it is built, so they can be delivered later by
 * posting this Runnable. run() passes them to onSuccess unchanged.
 */
package com.daltedex.smartinput5.net;

/**
 * Runs on the main thread and passes the result to onSuccess.
 */
class SuccessNotifier implements Runnable {

    final ApiCallback callback;
    final int code;
    final Object result;

    SuccessNotifier(ApiCallback callback, int code, Object result) {
        this.callback = callback;
        this.code = code;
        this.result = result;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        callback.onSuccess(code, result);
    }

}
