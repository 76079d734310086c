package com.daltedex.aremoji.core.callback;

/** Stand-in for the AR emoji engine's callback interface, with the calls the panel takes. */
public interface ARemojiListener {
    void onRecordingStarted();

    void onRecordingError();

    void onCameraError();

    void onRecordingReady();

    void onRecordingResumed();

    void onRecordingStopped();

    void onLoadingDone();
}
