package com.daltedex.aremoji.core;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.daltedex.aremoji.core.callback.ARemojiListener;

import java.io.File;
import java.io.IOException;

/**
 * Stand-in for the AR emoji engine (face tracking, rendering and video recording, a native
 * library that can't be had). The preview is a plain view; loading and recording finish at once
 * on the main thread, and a recording is an empty video file.
 */
public class ARemojiEngine {
    private static ARemojiEngine sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ARemojiListener mListener;

    public static synchronized ARemojiEngine getInstance() {
        if (sInstance == null) {
            sInstance = new ARemojiEngine();
        }
        return sInstance;
    }

    public void setListener(ARemojiListener listener) {
        mListener = listener;
    }

    public View createPreviewView(Context context, byte[] model, byte[] resource, int version, int width, int height) {
        postLoaded();
        return new View(context);
    }

    public void switchResource(byte[] resource, int version) {
        postLoaded();
    }

    private void postLoaded() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onLoadingDone();
                    mListener.onRecordingReady();
                }
            }
        });
    }

    public void prepareRecording() {
    }

    public void startRecording(Context context) {
        try {
            new File(getVideoPath(context)).createNewFile();
        } catch (IOException e) {
            if (mListener != null) mListener.onRecordingError();
            return;
        }
        if (mListener != null) mListener.onRecordingStarted();
    }

    public void pauseRecording(Context context) {
        if (mListener != null) mListener.onRecordingStopped();
    }

    public void stopRecording() {
    }

    public void stopCamera(Context context) {
    }

    public void release() {
        mListener = null;
    }

    public String getVideoPath(Context context) {
        return new File(context.getCacheDir(), "aremoji.mp4").getPath();
    }

    public static Uri getShareUri(Context context, File file) {
        return file.exists() ? Uri.fromFile(file) : null;
    }
}
