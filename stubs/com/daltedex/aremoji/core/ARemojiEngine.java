package com.daltedex.aremoji.core;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.daltedex.aremoji.core.callback.ARemojiListener;

import java.io.File;
import java.io.IOException;

/**
 * Stand-in for the AR emoji engine (face tracking, rendering and video recording, a native
 * library that can't be had). The preview is a plain view that loads, starts and finds a face at
 * once (onLoadingDone, onRecordingStarted, then onRecordingStopped, which shows the record button);
 * a character switched is ready at once (onRecordingReady). A recording is an empty video file,
 * shared through the app's file provider. Callbacks come on the main thread.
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
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onLoadingDone();
                    mListener.onRecordingStarted();
                    mListener.onRecordingStopped();
                }
            }
        });
        return new View(context);
    }

    public void switchResource(byte[] resource, int version) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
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
        }
    }

    public void pauseRecording(Context context) {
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
        return file.exists() ? FileProvider.getUriForFile(context,
                context.getPackageName() + ".commitcontent.ime.inputcontent", file) : null;
    }
}
