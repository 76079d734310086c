/*
 * refreshScroll jumps straight to offset 0 without animation, unlike smoothScrollTo, so the first
 * item shows at once.
 */
package com.daltedex.smartinput5.ui;

import android.content.Context;
import android.widget.HorizontalScrollView;

/** The scrolling row at the top of the keyboard. */
public class TopScrollView extends HorizontalScrollView {
    public TopScrollView(Context context) {
        super(context);
    }

    /** After the keyboard's width changed, the row starts again from its first item. */
    public void refreshScroll() {
        scrollTo(0, 0);
    }
}
