/*
 * A FrameLayout whose minimum height comes from a dimension resource. A change in its height makes
 * the engine reload its widgets and surface. relayout and refreshState only request a new layout
 * or a redraw; they do not change the bar's contents.
 */
package com.daltedex.smartinput5.ui;

import android.content.Context;
import android.widget.FrameLayout;

import com.daltedex.smartinput5.engine.Engine;
import com.emoji.keyboard.touchpal.vivo.R;

/**
 * The bar at the top of the keyboard that holds the candidates. The window layout places it in
 * its candidates area.
 */
public class FunctionBar extends FrameLayout {
    public FunctionBar(Context context) {
        super(context);
        // This is only a minimum: taller content still makes the bar grow, which then reaches
        // onSizeChanged.
        setMinimumHeight(context.getResources().getDimensionPixelSize(R.dimen.fast_candidate_height));
    }

    /** Lays the bar out again after the keyboard's size or position changed. */
    public void relayout() {
        requestLayout();
    }

    /**
     * The window layout sizes the keyboard's panel, and cuts the bar's background, by this bar's
     * height, so a new height lays the window out and paints it again.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Width changes alone are ignored, and the isInitialized check lets the bar be laid out
        // before the engine exists without calling into it.
        if (h != oldh && Engine.isInitialized()) {
            Engine.getInstance().getWidgetManager().reloadWidgets();
            Engine.getInstance().getSurfaceManager().reloadSurface();
        }
    }

    /** Draws the bar's state again, e.g. after the smiley pad closed over it. */
    public void refreshState() {
        // Reapplies the drawables that depend on state, then schedules a redraw so they appear.
        refreshDrawableState();
        invalidate();
    }
}
