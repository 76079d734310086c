/*
 * Holds one drag's starting size and margins, set by setup(), and the finger's offset, set by
 * setOffset(). The getters combine them, so a move only changes the offset and the starting
 * margins stay fixed for the whole drag.
 */
package com.daltedex.smartinput5.ui.layout;

/**
 * The floating window's size and margins during one drag: seeded from the keyboard position when
 * the drag starts, then moved by the finger's offset from where it went down.
 */
public class UndockGeometry {
    private int mAvailableWidth;
    private int mTotalHeight;
    private int mLeft;
    private int mRight;
    private int mBottom;
    private int mOffsetX;
    private int mOffsetY;

    /** The screen width and full height are those of the window; WindowLayoutParameters clamps to them. */
    public void setup(int screenWidth, int fullHeight, int availableWidth, int totalHeight,
                      int left, int right, int bottom) {
        mAvailableWidth = availableWidth;
        mTotalHeight = totalHeight;
        mLeft = left;
        mRight = right;
        mBottom = bottom;
        // Offsets start at zero, so the margins read straight after setup() are the starting ones.
        mOffsetX = 0;
        mOffsetY = 0;
    }

    /** dx to the right and dy downwards, both from the start of the drag. */
    public void setOffset(int dx, int dy) {
        mOffsetX = dx;
        mOffsetY = dy;
    }

    public int getWidthHint() {
        return mAvailableWidth;
    }

    public int getHeightHint() {
        return mTotalHeight;
    }

    public int getMarginLeft() {
        // With left 100, right 50 and a 30-pixel move to the right, this gives 130 and
        // getMarginRight() gives 20, so the width stays the same.
        return mLeft + mOffsetX;
    }

    public int getMarginRight() {
        return mRight - mOffsetX;
    }

    public int getMarginBottom() {
        // With bottom 200 and a 40-pixel move down, this gives 160, because moving down shrinks
        // the bottom margin.
        return mBottom - mOffsetY;
    }
}
