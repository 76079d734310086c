/*
 * Runnable that ApiCallback.notifyError posts to the main looper; when run it passes the stored
 * exception to the callback's onFailure.
 */
package com.daltedex.smartinput5.net;

class ErrorNotifier implements Runnable {

    final ApiCallback callback;
    final Exception error;

    ErrorNotifier(ApiCallback callback, Exception ex) {
        this.callback = callback;
        this.error = ex;
    }

    @Override
    public void run() {
        callback.onFailure(error);
    }

}
