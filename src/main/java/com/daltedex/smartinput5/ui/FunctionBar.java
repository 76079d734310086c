package com.daltedex.smartinput5.ui;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The bar at the top of the keyboard that holds the candidates. The window layout places it in
 * its candidates area.
 */
public class FunctionBar extends FrameLayout {
    public FunctionBar(Context context) {
        super(context);
    }

    /** Lays the bar out again after the keyboard's size or position changed. */
    public void relayout() {
        requestLayout();
    }
}
