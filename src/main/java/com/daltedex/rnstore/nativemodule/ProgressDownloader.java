/*
 * Runs each requested download on a new thread and reports it to JS as NonApkDownloadEvent.
 * download registers a Task under its url in mTasks. The task streams the body into a sibling
 * ".part" file, renames that to the target on success, runs the caller's onFinished, and always
 * removes itself from mTasks at the end. The cancel methods only raise a task's volatile flag,
 * which the copy loop checks before every read, so a cancel takes effect within one buffer.
 */
package com.daltedex.rnstore.nativemodule;

import com.daltedex.smartinput5.net.NetworkManager;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Downloads goods, each on its own thread, and tells JS how each goes (NonApkDownloadEvent with the
 * url, app id and percent): DOWNLOAD_START, DOWNLOAD_PROGRESS, then DOWNLOAD_FINISH, DOWNLOAD_FAIL
 * or DOWNLOAD_CANCEL.
 */
final class ProgressDownloader implements NetworkManager.Downloader {
    /**
     * These numbers travel in the event's __NativeEventSubType field, so the JS listener must
     * compare against the same values.
     */
    static final int DOWNLOAD_PROGRESS = 0;
    static final int DOWNLOAD_START = 1;
    static final int DOWNLOAD_FAIL = 2;
    static final int DOWNLOAD_CANCEL = 3;
    static final int DOWNLOAD_FINISH = 4;

    private final ReactApplicationContext mReactContext;
    /**
     * Concurrent because workers remove their own entries while cancel calls iterate from other
     * threads; it holds only running downloads.
     */
    private final Map<String, Task> mTasks = new ConcurrentHashMap<>();

    ProgressDownloader(ReactApplicationContext reactContext) {
        mReactContext = reactContext;
    }

    @Override
    public void download(String url, File target, String appId, Runnable onFinished) {
        Task task = new Task(url, target, appId, onFinished);
        mTasks.put(url, task);
        // The thread starts only after the map entry exists, so a cancel that arrives at once
        // already finds the task.
        new Thread(task, "ProgressDownloader").start();
    }

    void cancelAll() {
        for (Task task : mTasks.values()) {
            task.mCancelled = true;
        }
    }

    void cancelByUrl(String url) {
        Task task = mTasks.get(url);
        if (task != null) {
            task.mCancelled = true;
        }
    }

    void cancelByAppId(String appId) {
        for (Task task : mTasks.values()) {
            // A null appId matches no task, not even one whose own app id is null.
            if (appId != null && appId.equals(task.mAppId)) {
                task.mCancelled = true;
            }
        }
    }

    private void send(Task task, int state, int percent) {
        WritableMap event = Arguments.createMap();
        event.putInt("__NativeEventSubType", state);
        event.putString("url", task.mUrl);
        event.putString("appId", task.mAppId);
        event.putInt("progress", percent);
        // Without an active catalyst instance the event is built and then dropped, so JS misses it
        // while the download itself goes on.
        if (mReactContext.hasActiveCatalystInstance()) {
            mReactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("NonApkDownloadEvent", event);
        }
    }

    private final class Task implements Runnable {
        final String mUrl;
        final File mTarget;
        final String mAppId;
        final Runnable mOnFinished;
        volatile boolean mCancelled;

        Task(String url, File target, String appId, Runnable onFinished) {
            mUrl = url;
            mTarget = target;
            mAppId = appId;
            mOnFinished = onFinished;
        }

        @Override
        public void run() {
            send(this, DOWNLOAD_START, 0);
            // Bytes go to "<target>.part", so a partial file never carries the target's name.
            File part = new File(mTarget.getPath() + ".part");
            mTarget.getParentFile().mkdirs();
            try {
                URLConnection connection = new URL(mUrl).openConnection();
                // getContentLengthLong gives -1 when the server sends no length; then no progress
                // events are sent, only start and the final state.
                long length = connection.getContentLengthLong();
                long done = 0;
                int percent = 0;
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                    byte[] buffer = new byte[8192];
                    for (int n; !mCancelled && (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                        done += n;
                        // An event is sent only when the whole percent grows: for a 50000-byte
                        // body read in full 8192-byte buffers, the first read gives 16 and the
                        // second 32.
                        if (length > 0 && done * 100 / length > percent) {
                            percent = (int) (done * 100 / length);
                            send(this, DOWNLOAD_PROGRESS, percent);
                        }
                    }
                }
                // A cancel raised after the last read still lands here, so the file is dropped and
                // CANCEL carries the last percent.
                if (mCancelled) {
                    part.delete();
                    send(this, DOWNLOAD_CANCEL, percent);
                } else if (part.renameTo(mTarget)) {
                    // onFinished runs on this worker thread, before JS hears FINISH.
                    mOnFinished.run();
                    send(this, DOWNLOAD_FINISH, 100);
                } else {
                    // A failed rename becomes an IOException so it shares the catch below: the
                    // part is deleted and FAIL is sent.
                    throw new IOException("can't install " + mTarget);
                }
            } catch (IOException e) {
                part.delete();
                send(this, DOWNLOAD_FAIL, 0);
            } finally {
                mTasks.remove(mUrl);
            }
        }
    }
}
