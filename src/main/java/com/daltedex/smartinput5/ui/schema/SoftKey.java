/*
 * Holds a laid-out key; its fields are package-private so only the loader in this package fills
 * them, and callers read them through getters and the geometry helpers (centre, hit test).
 */
package com.daltedex.smartinput5.ui.schema;

import android.graphics.drawable.Drawable;

/**
 * A key of a loaded soft keyboard: its place in pixels and its resolved values. Built by
 * KeyboardSchemaLoader from a KeySchema and the defaults of its row and keyboard.
 */
public class SoftKey {
    public static final String TYPE_KEY = "Key";
    public static final String TYPE_BACKSPACE = "BackSpaceKey";
    public static final String TYPE_ENTER = "EnterKey";
    public static final String TYPE_SPACE = "SpaceKey";
    public static final String TYPE_LANGUAGE = "LanguageKey";

    String mName;
    String mType;
    String mTitle;
    String mText;
    int mX;
    int mY;
    int mWidth;
    int mHeight;
    int mHorizontalGap;
    String mBackgroundType;
    String mCombineFlag;
    String mTriType;
    Drawable mIcon;
    float mMainTextSize;
    /**
     * Starts at -1, so a key whose row gives no main text y reads as centred.
     */
    int mMainTextY = -1;

    SoftKey() {
    }

    public String getName() {
        return mName;
    }

    /** The key class the template names: Key, BackSpaceKey, EnterKey, SpaceKey, CommaKey, LanguageKey. */
    public String getType() {
        return mType;
    }

    /** The label drawn on the key. */
    public String getTitle() {
        return mTitle;
    }

    /** The text the key types, or null for a key that types none. */
    public String getText() {
        return mText;
    }

    public int getX() {
        return mX;
    }

    public int getY() {
        return mY;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    /** The gap left before the key, already counted in getX(). */
    public int getHorizontalGap() {
        return mHorizontalGap;
    }

    public String getBackgroundType() {
        return mBackgroundType;
    }

    public Drawable getIcon() {
        return mIcon;
    }

    /** The main text size in pixels, 0 when neither the key nor its row gives one. */
    public float getMainTextSize() {
        return mMainTextSize;
    }

    /** The y of the main text inside the key in pixels, -1 for centred. */
    public int getMainTextY() {
        return mMainTextY;
    }

    /** The zero-width split place of a split row. */
    public boolean isPlace() {
        // Decided by the template's backgroundType alone; in a split row the loader gives such a
        // key the row's splitWidth as its width.
        return "place".equals(mBackgroundType);
    }

    public boolean isShiftKey() {
        // True only when combineFlag is exactly "shift"; a null flag gives false.
        return "shift".equals(mCombineFlag);
    }

    /** The key's long press is the curve option (triType "opt_curve"). */
    public boolean isCurveOptionKey() {
        return "opt_curve".equals(mTriType);
    }

    public int getCenterX() {
        // Integer division rounds down; for example, x 10 and width 25 give 22.
        return mX + mWidth / 2;
    }

    public int getCenterY() {
        return mY + mHeight / 2;
    }

    public boolean contains(int x, int y) {
        // The bounds are half-open, so a point on a shared edge belongs only to the key on the
        // right or below; a key with zero or negative width never matches.
        return mWidth > 0 && x >= mX && x < mX + mWidth && y >= mY && y < mY + mHeight;
    }
}
