package com.daltedex.boomtext;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Shows a boom-text effect over the keyboard. State 0 is closed and hidden; any other state is
 * a stage of showing the effect.
 */
public class BoomTextView extends FrameLayout {
    private int mCurViewState;

    public BoomTextView(Context context) {
        super(context);
        setVisibility(GONE);
    }

    public int getCurViewState() {
        return mCurViewState;
    }

    public void setCurViewState(int state) {
        mCurViewState = state;
        setVisibility(state == 0 ? GONE : VISIBLE);
    }
}
