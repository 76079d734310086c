/*
 * Forwards to whatever WindowLayoutConfig is current at call time, so a new layout config takes
 * effect without rebuilding this object. The context given at construction is the one the
 * background is painted with.
 */
package com.daltedex.smartinput5.engine;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * The surfaces behind the keyboard: the window background and the candidate strip cut from it,
 * both made by the current WindowLayoutConfig.
 */
public class SurfaceManager {
    private final Context mContext;

    public SurfaceManager(Context context) {
        mContext = context;
    }

    /** The candidate strip's background from the last reload; null before it or without one. */
    public Drawable getCandidateBgDrawable() {
        return WindowLayoutConfig.getCurrentWindowLayoutConfig().mCandidateBgDrawable;
    }

    /** Paints the window background again, e.g. after the layout mode or the skin changed. */
    public void reloadSurface() {
        WindowLayoutConfig.getCurrentWindowLayoutConfig().setInputMethodWindowBg(mContext);
    }

    // Device adaptation (com.vivo).
    /** Before the window is laid out for a turned screen: the keyboard's margins are fitted to it. */
    public void prepareInputMethodWindowSize() {
        // Needs the Engine to be initialized; the keyboard position manager does the fitting.
        Engine.getInstance().getWidgetManager().getKeyboardPositionManager().refresh();
    }
}
