/*
 * Lets its one child TextView measure at its full width. When attached, it posts a
 * MarqueeScrollRunnable, and updateScrollState() builds a linear TranslateAnimation whose distance
 * and duration come from the text width and the screen density. Detaching sets isStopped and
 * clears the animation.
 */
package com.daltedex.smartinput5.ui.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Holds one TextView and scrolls its text sideways in a loop when it is wider than the layout.
 * The text is shown twice with a gap, and one scroll moves it by one copy, so the loop is seamless.
 */
class MarqueeTextLayout extends FrameLayout {
    static final String GAP = "    ";
    /** Scroll speed in pixels per second, per unit of density. */
    private static final int SPEED_DP_PER_SECOND = 30;

    /**
     * Set when the view is detached and cleared when it is attached, so work that runs after
     * detaching can tell it is no longer wanted.
     */
    boolean isStopped;
    TextView textView;
    Animation scrollAnimation;
    /**
     * False until the layout has a width and the text is wider than the room inside the padding.
     */
    boolean scrollNeeded;

    public MarqueeTextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only a TextView as the first child is used. Without one, textView stays null and no
        // scroll is posted.
        if (getChildCount() > 0 && getChildAt(0) instanceof TextView) {
            textView = (TextView) getChildAt(0);
            textView.setSingleLine(true);
        }
    }

    @Override
    protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed,
                                           int parentHeightMeasureSpec, int heightUsed) {
        // The text keeps its whole width, so that it can scroll past the layout's edge.
        super.measureChildWithMargins(child, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                widthUsed, parentHeightMeasureSpec, heightUsed);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        isStopped = false;
        if (textView != null) {
            // Posted rather than run at once, so the layout has a width before the text is
            // measured against it.
            post(new MarqueeScrollRunnable(this));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        isStopped = true;
        if (textView != null) {
            // Stops any scroll so the text is not animated while off screen.
            textView.clearAnimation();
        }
        super.onDetachedFromWindow();
    }

    /** Measures the text against the layout and, when it does not fit, builds the scroll. */
    void updateScrollState() {
        // Needs textView to be set, so it may only be called after onFinishInflate() found a
        // TextView.
        CharSequence text = textView.getText();
        float textWidth = textView.getPaint().measureText(text, 0, text.length());
        int available = getWidth() - getPaddingLeft() - getPaddingRight();
        // Before layout, getWidth() is 0, so no scroll is built until the view has a size.
        scrollNeeded = available > 0 && textWidth > available;
        if (!scrollNeeded) {
            scrollAnimation = null;
            return;
        }
        // Text 300 pixels wide with a 20-pixel gap gives 320. At density 2 the speed is 60 pixels
        // per second, so one pass takes 1000 * 320 / 60 = 5333 ms.
        float distance = textWidth + textView.getPaint().measureText(GAP);
        float speed = SPEED_DP_PER_SECOND * getResources().getDisplayMetrics().density;
        scrollAnimation = new TranslateAnimation(0, -distance, 0, 0);
        scrollAnimation.setDuration((long) (1000 * distance / speed));
        scrollAnimation.setInterpolator(new LinearInterpolator());
        scrollAnimation.setAnimationListener(new MarqueeAnimationListener(this));
    }
}
