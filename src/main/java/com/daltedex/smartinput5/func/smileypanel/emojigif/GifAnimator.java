/*
 * Times a guide animation with one delayed task on the main looper. start arms the task, stop
 * disarms it, and the listener's onFinished is called on the main thread when the time runs out.
 */
package com.daltedex.smartinput5.func.smileypanel.emojigif;

import android.content.Context;
import android.os.Handler;

/**
 * Plays a guide animation once and tells its listener when it has run its length. Stopping it
 * before then ends it without a call.
 */
public class GifAnimator {
    /** How long one play of the animation lasts. */
    private static final long DURATION_MS = 3000;

    public interface Listener {
        void onFinished();

        void onCanceled();

        void onFailed();
    }

    private final Handler mHandler;
    private Listener mListener;
    /**
     * Reads mListener when it runs, so a listener set after start still gets the call.
     */
    private final Runnable mFinish = new Runnable() {
        @Override
        public void run() {
            if (mListener != null) {
                mListener.onFinished();
            }
        }
    };

    public GifAnimator(Context context) {
        mHandler = new Handler(context.getMainLooper());
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public void start() {
        // Removing the pending task first means a second start restarts the 3000 ms instead of
        // causing two onFinished calls.
        mHandler.removeCallbacks(mFinish);
        mHandler.postDelayed(mFinish, DURATION_MS);
    }

    public void stop() {
        mHandler.removeCallbacks(mFinish);
    }
}
