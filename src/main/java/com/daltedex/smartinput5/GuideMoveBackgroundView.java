/*
 * Animates with a handler loop: message 1 drives moveBackground, which shifts mOffset and
 * schedules the next message 1. Attaching to the window sends the first message and detaching
 * removes any pending one. onDraw paints the src drawable twice, shifted left by mOffset.
 */
package com.daltedex.smartinput5;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * The setup guide's background: its picture (android:src) slides to the left a step at a time
 * while the view is on screen, coming round again at the right.
 */
public class GuideMoveBackgroundView extends View {
    /**
     * 2 px every 40 ms comes to 50 px a second.
     */
    private static final int STEP_PX = 2;
    private static final long STEP_DELAY_MS = 40;

    private final Drawable mDrawable;
    private final GuideMoveBackgroundHandler mHandler = new GuideMoveBackgroundHandler(this);
    private int mOffset;

    public GuideMoveBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.src});
        mDrawable = a.getDrawable(0);
        a.recycle();
    }

    /** Moves the picture one step and asks for the next one. */
    void moveBackground() {
        // Wraps at the view's width: with width 300, offset 298 becomes 0. Before layout the width
        // is 0, so the offset stays 0 and the modulo never divides by zero.
        mOffset = getWidth() == 0 ? 0 : (mOffset + STEP_PX) % getWidth();
        invalidate();
        mHandler.sendEmptyMessageDelayed(1, STEP_DELAY_MS);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mHandler.sendEmptyMessage(1);
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeMessages(1);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mDrawable == null) {
            return;
        }
        int width = getWidth();
        // A square side: the drawable's intrinsic width, capped at the view's height, and centred
        // vertically by top.
        int size = Math.min(mDrawable.getIntrinsicWidth(), getHeight());
        int top = (getHeight() - size) / 2;
        // Drawn twice, a width apart, so the part that leaves at the left comes in at the right.
        for (int left : new int[]{-mOffset, width - mOffset}) {
            // With width 300 and offset 100, the two copies start at -100 and at 200.
            mDrawable.setBounds(left, top, left + size, top + size);
            mDrawable.draw(canvas);
        }
    }
}
