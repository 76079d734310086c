/*
 * A plain FrameLayout subclass with only the inflation constructor, so layout XML can name it as
 * the window's root; it adds no behaviour of its own.
 */
package com.daltedex.smartinput5.ui.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The root of the input method window: a screen-sized, transparent frame that holds the input
 * layout, the extract and omnibox areas and the floating window's bar.
 */
public class WindowLayoutView extends FrameLayout {
    public WindowLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
