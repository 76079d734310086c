/*
 * A plain FrameLayout that holds the input panel with the external panel stacked over it.
 */
package com.daltedex.smartinput5.ui.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The frame that holds the input panel and the external panel laid over it.
 */
public class InputLayoutView extends FrameLayout {
    public InputLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
