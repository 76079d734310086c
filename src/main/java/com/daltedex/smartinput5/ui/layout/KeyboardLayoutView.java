/*
 * Adds two side views to a FrameLayout, anchored bottom-left and bottom-right. Their widths come
 * from the KeyboardPositionManager's margins whenever refresh() runs. The visibility setters
 * refresh before showing an area, so it never appears at a stale width.
 */
package com.daltedex.smartinput5.ui.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.daltedex.smartinput5.engine.Engine;
import com.daltedex.smartinput5.ui.control.KeyboardPositionManager;

/**
 * A frame with a side area on the left and one on the right, each as wide as the keyboard's margin
 * on that side. They are shown beside a keyboard narrowed by its margins.
 */
public class KeyboardLayoutView extends FrameLayout {
    private final View mLeftArea;
    private final View mRightArea;

    public KeyboardLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Added in the constructor, before any inflated children, so the side areas come first in
        // drawing order and sit beneath them.
        mLeftArea = addSideArea(context, Gravity.LEFT | Gravity.BOTTOM);
        mRightArea = addSideArea(context, Gravity.RIGHT | Gravity.BOTTOM);
    }

    private View addSideArea(Context context, int gravity) {
        View area = new View(context);
        area.setVisibility(View.GONE);
        // Zero width and hidden until refresh() and a visibility setter size it and show it.
        addView(area, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, gravity));
        return area;
    }

    /** A side area is sized to its margin when it is shown. */
    public void setLeftVisibility(int visibility) {
        // The width is set before the area becomes visible, so it is never drawn for a frame at
        // its old width.
        if (visibility == VISIBLE) refresh();
        mLeftArea.setVisibility(visibility);
    }

    public void setRightVisibility(int visibility) {
        if (visibility == VISIBLE) refresh();
        mRightArea.setVisibility(visibility);
    }

    /** Sizes the side areas to the current margins. */
    public void refresh() {
        // With no Engine, both areas keep the widths they had.
        if (!Engine.isInitialized()) {
            return;
        }
        KeyboardPositionManager anchor = Engine.getInstance().getWidgetManager()
                .getKeyboardPositionManager();
        setAreaWidth(mLeftArea, anchor.getLeftMargin());
        setAreaWidth(mRightArea, anchor.getRightMargin());
    }

    private static void setAreaWidth(View area, int width) {
        ViewGroup.LayoutParams params = area.getLayoutParams();
        // A negative margin gives a zero-width area.
        params.width = Math.max(width, 0);
        area.setLayoutParams(params);
    }
}
