package com.daltedex.boomtext;

import android.content.Context;

import com.daltedex.smartinput5.engine.Engine;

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

    /** Shows the boom-text panel in place of the keyboard. */
    public void show() {
        Engine.getInstance().getWindowLayoutManager().setExternalPanelView(mBoomTextView);
        mBoomTextView.setCurViewState(1);
    }

    /** Closes the boom-text panel, when it shows, and brings the keyboard back. */
    public void dismiss(boolean animation) {
        if (mBoomTextView.getCurViewState() != 0) {
            mBoomTextView.setCurViewState(0);
            Engine.getInstance().getWindowLayoutManager().hideExternalPanelInGame();
        }
    }
}
