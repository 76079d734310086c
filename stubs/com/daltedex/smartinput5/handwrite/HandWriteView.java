package com.daltedex.smartinput5.handwrite;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the handwriting engine's writing surface, in half-keyboard or full size: a view
 * over the given input view that holds no recognizer.
 */
public class HandWriteView extends FrameLayout {
    private View mInputView;
    private boolean mHalf;

    public HandWriteView(Context context) {
        super(context);
        setVisibility(GONE);
    }

    public void setInputView(View inputView) {
        mInputView = inputView;
    }

    public boolean isHandWriteHalfShowing() {
        return mHalf && isShown();
    }

    public boolean isHandWriteViewShowing() {
        return !mHalf && isShown();
    }

    public void showHandWriteHalf() {
        mHalf = true;
        setVisibility(VISIBLE);
    }

    public void showHandWriteView() {
        mHalf = false;
        setVisibility(VISIBLE);
    }
}
