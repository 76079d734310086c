/*
 * A touch on the bar creates a fresh UndockGeometry and lets the listener seed it. The touch
 * becomes a drag once the finger moves past the touch slop, and from then each move sends the live
 * offset. Lifting or cancelling sends the final offset once, or clicks if there was no drag, and
 * then the geometry is dropped.
 */
package com.daltedex.smartinput5.ui.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * The drag handle of the floating keyboard. A drag seeds the geometry when the finger goes down,
 * moves the window live while it moves, and stores the position once when it is lifted. A touch
 * that does not move past the touch slop is a click.
 */
public class WindowLayoutArrowBar extends ImageView {
    /**
     * Distance in pixels that the finger must move on either axis before the touch counts as a
     * drag.
     */
    private final int mTouchSlop;
    private WindowLayoutListener mListener;
    private UndockGeometry mGeometry;
    private float mDownX;
    private float mDownY;
    /**
     * Once set, it stays set until the touch ends, even if the finger returns near its starting
     * point.
     */
    private boolean mDragging;

    public WindowLayoutArrowBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setLayoutChangedListener(WindowLayoutListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw coordinates: the bar itself moves with the window during the drag.
                mDownX = event.getRawX();
                mDownY = event.getRawY();
                mDragging = false;
                // A new geometry for each touch, so nothing from an earlier drag carries over.
                mGeometry = new UndockGeometry();
                if (mListener != null) {
                    mListener.onLayoutPreCompute(mGeometry);
                }
                setPressed(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Events that arrive without a down event seen first are ignored.
                if (mGeometry == null) {
                    return true;
                }
                int dx = Math.round(event.getRawX() - mDownX);
                int dy = Math.round(event.getRawY() - mDownY);
                // With a slop of 8, a move of dx 5, dy 3 is still a click, but dx 9 starts the
                // drag, and that first offset of 9 is sent at once.
                if (!mDragging && (Math.abs(dx) > mTouchSlop || Math.abs(dy) > mTouchSlop)) {
                    mDragging = true;
                }
                if (mDragging && mListener != null) {
                    mGeometry.setOffset(dx, dy);
                    mListener.onUndockLayout(mGeometry);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                // An up or cancel with no geometry follows a down that was not seen, so only the
                // pressed state is cleared.
                if (mGeometry == null) {
                    return true;
                }
                if (mDragging) {
                    // The end of a drag is stored even when cancelled, so the window never stays
                    // where the stored margins do not put it.
                    if (mListener != null) {
                        mGeometry.setOffset(Math.round(event.getRawX() - mDownX),
                                Math.round(event.getRawY() - mDownY));
                        mListener.onUndockKeyboardMove(mGeometry);
                    }
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    performClick();
                }
                // Cleared so that stray moves arrive as ignored until the next down.
                mGeometry = null;
                mDragging = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
