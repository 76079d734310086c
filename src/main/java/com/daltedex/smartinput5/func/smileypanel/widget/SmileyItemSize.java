/*
 * Holds a panel's pixel size, orientation and X/Y scale factors, and converts unscaled pixel sizes
 * into scaled ones. Positive scales below 0.6 are raised to 0.6. A scale of exactly zero is
 * treated as unset, and the scale methods then leave their input unchanged.
 */
package com.daltedex.smartinput5.func.smileypanel.widget;

public class SmileyItemSize {

    private int functionBarHeight;
    private int width;
    private int height;
    private float scaleX;
    private float scaleY;
    private int orientation;
    private static final float MIN_SCALE = 0.6f; // 最小缩放比

    public SmileyItemSize(int width, int height, float scaleX, float scaleY, int orientation) {
        this.width = width;
        this.height = height;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        // Only positive values are clamped, so 0.5 becomes 0.6, while 0 and negative values are
        // stored as given.
        if(this.scaleX> 0 && this.scaleX < MIN_SCALE) {
            this.scaleX = MIN_SCALE;
        }
        if(this.scaleY > 0 && this.scaleY < MIN_SCALE) {
            this.scaleY = MIN_SCALE;
        }
        this.orientation = orientation;
    }

    public void setFunctionBarHeight(int functionBarHeight) {
        this.functionBarHeight = functionBarHeight;
    }

    public int getFunctionBarHeight() {
        return functionBarHeight;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setScaleX(float scaleX) {
        // The setters clamp at 0.6 inclusive while the constructor clamps below it, which yields
        // the same stored value either way.
        if(scaleX <= MIN_SCALE && scaleX > 0) {
            this.scaleX = MIN_SCALE;
        } else {
            this.scaleX = scaleX;
        }
    }

    public void setScaleY(float scaleY) {
        if(scaleY <= MIN_SCALE && scaleY > 0) {
            this.scaleY = MIN_SCALE;
        } else {
            this.scaleY = scaleY;
        }
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    /**
     * Both scales zero gives 1. If one scale is not positive, the other is used. Otherwise the
     * smaller wins, so scaleX 0.8 and scaleY 1.2 give 0.8, and scaleX 0 with scaleY 0.9 gives 0.9.
     */
    public float getScale() {
        if (scaleX == 0 && scaleY == 0) {
            return 1;
        }
        if (scaleX <= 0) {
            return scaleY;
        }
        if (scaleY <= 0) {
            return scaleX;
        }

        return Math.min(scaleX, scaleY);
    }
    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * For example, h 100 with scaleY 0.7 gives 70, and scaleY 1.5 is capped to give 100. The cast
     * truncates fractions toward zero.
     */
    public int scaleHeight(int h) {
        if(scaleY == 0) {
            return h;
        }
        // 高度缩放不超过 1
        return (int) (h * (scaleY >= 1 ? 1.0f : scaleY));
    }

    /**
     * Width has no cap, so w 100 with scaleX 1.5 gives 150.
     */
    public int  scaleWidth(int w){
        if(scaleX == 0) {
            return w;
        }
        return (int) (w * scaleX);
    }

    /**
     * Used for corner radii and other sizes that should shrink evenly. Size 10 at scale 0.75 gives
     * 7, because 7.5 is truncated.
     */
    public int  scaleBySize(int size) {
        float scale = getScale();
        if (scale == 0) {
            return size;
        }
        return (int) (size * scale);
    }
}
