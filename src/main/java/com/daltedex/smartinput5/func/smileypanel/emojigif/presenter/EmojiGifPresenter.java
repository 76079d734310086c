package com.daltedex.smartinput5.func.smileypanel.emojigif.presenter;

/** Loads the GIF page's results; its mode is the GIF page's view (1 the result lists). */
public class EmojiGifPresenter {
    private static EmojiGifPresenter sInstance;

    private int mMode = 1;
    private boolean mDownloading;

    public static synchronized EmojiGifPresenter getInstance() {
        if (sInstance == null) {
            sInstance = new EmojiGifPresenter();
        }
        return sInstance;
    }

    /** A GIF is being downloaded to be sent. */
    public boolean isDownloading() {
        return mDownloading;
    }

    public int getMode() {
        return mMode;
    }

    public void setMode(int mode) {
        mMode = mode;
    }
}
