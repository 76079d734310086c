/*
 * Keeps one layout's keyboard margins and zoom in a shared preferences file, with an in-memory
 * cache that load() fills lazily. Nearly every getter and setter calls load() first, so values are
 * read from storage on first use and again once reset() or release() has cleared mLoaded. Setters
 * update the cache and then write that one preference with apply(). Subclasses give only the key
 * prefix and, for the docked keyboard, isDocked(), which decides whether applyVisibility() can
 * hide the side areas.
 */
package com.daltedex.smartinput5.ui.control;

import android.content.Context;
import android.content.SharedPreferences;

import com.daltedex.smartinput5.func.AppEnvironment;
import com.daltedex.smartinput5.ui.DisplayUtils;

/**
 * Keeps one window layout's keyboard zoom, height and margins in the preferences, under keys of its
 * own. Values are read from storage on first use and again after reset or release. -1 leaves a
 * value unset.
 */
abstract class BaseKeyboardZoomProvider implements KeyboardZoomProvider {
    /**
     * All providers share this one file and are kept apart only by mKeyPrefix.
     */
    private static final String PREFERENCE_NAME = "KeyboardPosition";
    private static final double DEFAULT_ZOOM = 1.0d;
    private static final double ZOOM_LIMIT = 1.5d;
    private static final int UNSET = -1;
    private static final String LEFT = "left";
    private static final String TOP = "top";
    private static final String RIGHT = "right";
    private static final String BOTTOM = "bottom";
    private static final String HEIGHT = "height";
    private static final String ZOOM = "zoom";

    private final Context mContext;
    private final SharedPreferences mPreferences;
    /**
     * Ends in "_", so the prefix "dock" gives keys such as "dock_left" and "dock_zoom".
     */
    private final String mKeyPrefix;

    /**
     * False until load() has run, and false again after reset() or release().
     */
    private boolean mLoaded;
    private int mLeftMargin;
    private int mRightMargin;
    private int mBottomMargin;
    private double mZoomRatio;
    /**
     * Only applyVisibility() changes this, so it stays true for every provider whose isDocked() is
     * false.
     */
    private boolean mSidesVisible = true;

    BaseKeyboardZoomProvider(Context context, String keyPrefix) {
        mContext = context;
        mPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        mKeyPrefix = keyPrefix + "_";
    }

    /**
     * Missing margins read as 0 and a missing zoom as DEFAULT_ZOOM. The top and the height are
     * never read into the cache.
     */
    private void load() {
        if (mLoaded) {
            return;
        }
        mLeftMargin = mPreferences.getInt(mKeyPrefix + LEFT, 0);
        mRightMargin = mPreferences.getInt(mKeyPrefix + RIGHT, 0);
        mBottomMargin = mPreferences.getInt(mKeyPrefix + BOTTOM, 0);
        // The zoom is stored as a float, so a ratio such as 1.1 comes back as the nearest float
        // value rather than exactly 1.1.
        mZoomRatio = mPreferences.getFloat(mKeyPrefix + ZOOM, (float) DEFAULT_ZOOM);
        mLoaded = true;
    }

    /**
     * apply() writes to disk in the background, so a value read back right after this comes from
     * the in-memory preferences.
     */
    private void store(String name, int value) {
        mPreferences.edit().putInt(mKeyPrefix + name, value).apply();
    }

    @Override
    public double getZoomRatio() {
        load();
        return mZoomRatio;
    }

    @Override
    public double getZoomLimit() {
        return ZOOM_LIMIT;
    }

    /** Kept above 0 and at most the limit. */
    @Override
    public void setZoomRatio(double zoom) {
        // Zero or negative zooms are dropped, and the stored zoom stays as it was.
        if (zoom <= 0) {
            return;
        }
        load();
        // A request of 2.0 is stored as 1.5, while 1.2 is stored unchanged.
        mZoomRatio = Math.min(zoom, ZOOM_LIMIT);
        mPreferences.edit().putFloat(mKeyPrefix + ZOOM, (float) mZoomRatio).apply();
    }

    @Override
    public double getDefaultZoom() {
        return DEFAULT_ZOOM;
    }

    /** The keyboard height asked for with the margins, stored with them. */
    @Override
    public void setHeight(int height) {
        // -1 leaves the stored height unchanged, so setMargins(-1, ...) changes only the margins.
        if (height == UNSET) {
            return;
        }
        store(HEIGHT, height);
    }

    @Override
    public int getLeftMargin() {
        return getMargin(LEFT);
    }

    @Override
    public int getTopMargin() {
        return getMargin(TOP);
    }

    @Override
    public int getRightMargin() {
        return getMargin(RIGHT);
    }

    @Override
    public int getBottomMargin() {
        return getMargin(BOTTOM);
    }

    /** The sides are kept clear of the screen's cut-outs while the safe area is on. */
    @Override
    public int getLeftPadding() {
        return getSafeAreaInset(0);
    }

    @Override
    public int getTopPadding() {
        return 0;
    }

    @Override
    public int getRightPadding() {
        return getSafeAreaInset(1);
    }

    /**
     * Index 0 is used for the left side and 1 for the right. The padding is 0 until AppEnvironment
     * is ready or while the safe area is off.
     */
    private int getSafeAreaInset(int index) {
        if (!AppEnvironment.isInitialized()
                || !AppEnvironment.getInstance().getSafeAreaHelper().isSafeAreaEnabled()) {
            return 0;
        }
        return AppEnvironment.getInstance().getSafeAreaHelper().getSafeAreaInsets()[index];
    }

    @Override
    public void setMargins(int height, int left, int right, int bottom) {
        setHeight(height);
        // Each side that is not -1 is written on its own, so a call can change just one side.
        if (left != UNSET) {
            setMarginValue(LEFT, left);
        }
        if (right != UNSET) {
            setMarginValue(RIGHT, right);
        }
        if (bottom != UNSET) {
            setMarginValue(BOTTOM, bottom);
        }
    }

    /** sideName is "left", "right" or "bottom"; the keyboard has no top margin. */
    @Override
    public void setMarginValue(String sideName, int value) {
        // Loading first means the fields that are not set here keep their stored values and are
        // not left at zero.
        load();
        if (LEFT.equals(sideName)) {
            mLeftMargin = value;
        } else if (RIGHT.equals(sideName)) {
            mRightMargin = value;
        } else if (BOTTOM.equals(sideName)) {
            mBottomMargin = value;
        } else {
            return;
        }
        // An unknown side name, such as "top", returns before this point, so nothing is stored for
        // it.
        store(sideName, value);
    }

    @Override
    public boolean isDocked() {
        return false;
    }

    /** The margins are not negative and leave some of the screen to the keyboard. */
    @Override
    public boolean fitsInLayout(int left, int right, int bottom) {
        // The sum of the side margins must stay below the screen width. On a 1080-pixel screen,
        // 600 + 480 = 1080 fails, while 600 + 479 fits.
        return left >= 0 && right >= 0 && bottom >= 0
                && left + right < DisplayUtils.getScreenWidth(mContext)
                && bottom < DisplayUtils.getScreenHeight(mContext);
    }

    @Override
    public void reset() {
        // Rereads every cached value from storage, dropping any cache that has drifted from the
        // preferences.
        mLoaded = false;
        load();
    }

    @Override
    public boolean isLeftVisible() {
        // A side with a margin of 0 is never visible, even while mSidesVisible is true.
        return mSidesVisible && getLeftMargin() > 0;
    }

    @Override
    public boolean isRightVisible() {
        return mSidesVisible && getRightMargin() > 0;
    }

    /** Only a docked keyboard has side areas; a floating one leaves the app visible beside it. */
    @Override
    public boolean applyVisibility(boolean isVisible) {
        // Returns false and leaves mSidesVisible alone unless a subclass reports itself docked.
        if (!isDocked()) {
            return false;
        }
        mSidesVisible = isVisible;
        return true;
    }

    /** After the screen changed, side margins that no longer fit it are dropped. */
    @Override
    public void refresh() {
        load();
        // A bottom of 0 is passed, so only the side margins are tested, and the stored bottom
        // margin is kept even when it no longer fits.
        if (!fitsInLayout(mLeftMargin, mRightMargin, 0)) {
            setMarginValue(LEFT, 0);
            setMarginValue(RIGHT, 0);
        }
    }

    /** Drops the values read, so that the next use reads them from storage again. */
    @Override
    public void release() {
        // Nothing is written here, because every setter has already stored its value.
        mLoaded = false;
    }

    @Override
    public int getMargin(String param) {
        load();
        if (LEFT.equals(param)) {
            return mLeftMargin;
        } else if (RIGHT.equals(param)) {
            return mRightMargin;
        } else if (BOTTOM.equals(param)) {
            return mBottomMargin;
        }
        // TOP and any unknown name come here, so getTopMargin() always returns 0.
        return 0;
    }

    /** The keyboard is drawn from the top of its view. */
    @Override
    public int getOffsetY() {
        return 0;
    }

    /** The halves of a split keyboard are placed by its schema, not moved apart here. */
    @Override
    public int getSplitOffset() {
        return 0;
    }
}
