package com.daltedex.boomtext;

import android.content.Context;

/**
 * Shows boom-text effects over the keyboard, in its one BoomTextView.
 */
public class BoomTextManager {
    private static BoomTextManager sInstance;

    private final BoomTextView mBoomTextView;

    private BoomTextManager(Context context) {
        mBoomTextView = new BoomTextView(context);
    }

    public static synchronized BoomTextManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new BoomTextManager(context);
        }
        return sInstance;
    }

    public BoomTextView getBoomTextView() {
        return mBoomTextView;
    }
}
