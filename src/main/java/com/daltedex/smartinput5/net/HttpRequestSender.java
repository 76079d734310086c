/*
 * Wraps one command in a background task. doInBackground runs the command, and onPostExecute
 * chooses onResponse or onError by whether the command finished without a RuntimeException. The
 * cancelled flag is shared between cancel and the posted result, so a cancel at any time before
 * the result is delivered silences the callback.
 */
package com.daltedex.smartinput5.net;

import com.daltedex.smartinput5.func.AsyncTaskBase;
import com.daltedex.smartinput5.net.cmd.HttpCmdBase;

/**
 * Runs a command off the main thread and hands it back to the callback on the main thread:
 * onResponse once it has run, whatever the server answered, onError when it could not run. After
 * cancel() the callback hears nothing.
 */
public class HttpRequestSender {

    public interface Callback {
        void onResponse(HttpCmdBase cmd);

        /** The command could not run. */
        default void onError(HttpCmdBase cmd) {
        }
    }

    private final HttpCmdBase mCmd;
    /**
     * volatile, so a cancel made on any thread is seen when the result is posted.
     */
    private volatile boolean mCancelled;

    public HttpRequestSender(HttpCmdBase cmd) {
        mCmd = cmd;
    }

    public void send(final Callback callback) {
        new AsyncTaskBase<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                try {
                    mCmd.execute();
                    return true;
                } catch (RuntimeException e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                    return false;
                }
            }

            @Override
            protected void onPostExecute(Boolean ran) {
                // With a null callback, the command is sent without anyone being told the result.
                if (mCancelled || callback == null) {
                    return;
                }
                if (ran) {
                    callback.onResponse(mCmd);
                } else {
                    callback.onError(mCmd);
                }
            }
        }.executeInThreadPool();
    }

    public void cancel() {
        mCancelled = true;
        // The flag is set before the command is cancelled, so a command that stops early because
        // of the cancel still reaches no callback.
        mCmd.cancel();
    }
}
