/*
 * Singleton that runs ExtractTasks.init on a worker thread, one run at a time, and remembers a
 * success. The result is posted back to the main looper, where the flags are updated and a
 * snapshot of the listeners is told the result.
 */
package com.daltedex.smartinput5.func.asset;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

/**
 * Prepares the keyboard's files once per process, in the background, and tells its listeners the
 * result on the main thread. A failed preparation is tried again on the next init.
 */
public class AssetTextReader {
    private static AssetTextReader sInstance;

    private final List<ExtractTasks.InitListener> mListeners = new ArrayList<>();
    /**
     * True from the start of a run until its result is handled; init calls in between return
     * without telling anyone, and listeners hear the result when it arrives.
     */
    private boolean mRunning;
    private boolean mReady;

    public static synchronized AssetTextReader getInstance() {
        if (sInstance == null) {
            sInstance = new AssetTextReader();
        }
        return sInstance;
    }

    public void addListener(ExtractTasks.InitListener listener) {
        mListeners.add(listener);
    }

    public void removeListener(ExtractTasks.InitListener listener) {
        mListeners.remove(listener);
    }

    /** Starts the preparation; when it is done already, the listeners hear so at once. */
    public void init(Context context) {
        // Keeps the application context, since the thread and the posted runnable outlive this
        // call.
        final Context app = context.getApplicationContext();
        if (mReady) {
            notifyListeners(app, ExtractTasks.InitResult.success);
            return;
        }
        if (mRunning) {
            return;
        }
        mRunning = true;
        DummyNotificationActionReceiver.showInitializingNotification(app);
        final Handler handler = new Handler(app.getMainLooper());
        new Thread() {
            @Override
            public void run() {
                final ExtractTasks.InitResult result = ExtractTasks.init(app);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        mRunning = false;
                        mReady = result == ExtractTasks.InitResult.success;
                        notifyListeners(app, result);
                    }
                });
            }
        }.start();
    }

    private void notifyListeners(Context context, ExtractTasks.InitResult result) {
        // The list is copied first, so a listener may remove itself during its callback without
        // breaking the loop.
        for (ExtractTasks.InitListener listener : new ArrayList<>(mListeners)) {
            listener.onInitFinished(context, result);
        }
    }

    /** The URL under which a web view loads the named file of the app's assets. */
    public String getAssetUrl(Context context, String name) {
        // The context is not used; the result depends on the name alone.
        return "file:///android_asset/" + name;
    }
}
