/*
 * Picks and applies one of three keyboard window layouts (undocked, undocked game, docked). Each
 * layout is keyed by an int, and getCurrentWindowLayoutConfig turns setting 569 into a layout
 * through a static map. Each constant creates its zoom provider on first use and caches it. It
 * also paints the input-method window: it fetches a background sized to the keyboard area and puts
 * it on the outer view (docked) or the inner view (undocked). It then crops a strip from the top
 * of that bitmap, as tall as the candidate bar, into mCandidateBgDrawable for the candidates area.
 * getBgTargetHeight reports how tall that background must be. Enum constants are single
 * process-wide instances, so the two mutable fields persist between calls.
 */
package com.daltedex.smartinput5.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.daltedex.smartinput5.func.AppEnvironment;
import com.daltedex.smartinput5.func.BitmapUtils;
import com.daltedex.smartinput5.ui.control.DockKeyboardZoomProvider;
import com.daltedex.smartinput5.ui.control.KeyboardPositionManager;
import com.daltedex.smartinput5.ui.control.KeyboardZoomProvider;
import com.daltedex.smartinput5.ui.control.UndockGameZoomProvider;
import com.daltedex.smartinput5.ui.control.UndockZoomProvider;

import java.util.HashMap;

/**
 * Each constant passes its storage key to the constructor and overrides all three behaviour
 * methods; the constants differ in zoom provider, view placement and height rules.
 */
public enum WindowLayoutConfig {
    /**
     * Undocked floating keyboard, stored under key 2.
     */
    UNDOCK_WINDOW_LAYOUT_CONFIG(2) {
        @Override
        public KeyboardZoomProvider getKeyboardZoomProvider(Context context) {
            // The provider is created once and cached in the constant, so the context only matters
            // on the first call; later calls return the same instance whatever context they pass.
            if (mKeyboardZoomProvider == null) {
                mKeyboardZoomProvider = new UndockZoomProvider(context);
            }
            return mKeyboardZoomProvider;
        }

        @Override
        public void setInputMethodWindowBg(Context context) {
            // Before the engine is initialized the call does nothing, leaving every view's
            // background as it was.
            if (Engine.isInitialized()) {
                View inputMethodView;
                View keyboardView;
                View candidateView;
                View candidatesAreaView = null;
                BitmapDrawable backgroundDrawable;
                Bitmap displayBitmap;
                int screenWidth,screenHeight;

                KeyboardPositionManager keyboardPositionManager = Engine.getInstance().getWidgetManager().getKeyboardPositionManager();
                // Undocked layouts size the background to the keyboard's own available width and
                // total height, not the full screen, and crop with zero margins.
                screenWidth = keyboardPositionManager.getAvailableWidth();
                screenHeight = keyboardPositionManager.getTotalHeight();
                inputMethodView = Engine.getInstance().getWindowLayoutManager().getOuterView();
                keyboardView = Engine.getInstance().getWindowLayoutManager().getMiddleView();
                candidateView = Engine.getInstance().getWindowLayoutManager().getInnerView();
                backgroundDrawable = AppEnvironment.getInstance().getBackgroundManager()
                    .getBackground(screenWidth, screenHeight);
                // Only the inner view keeps the background here; the outer and middle views are
                // cleared so nothing else in the window draws it.
                if (inputMethodView != null) {
                    inputMethodView.setBackgroundDrawable(null);
                }
                if (keyboardView != null) {
                    keyboardView.setBackgroundDrawable(null);
                }
                if (candidateView != null) {
                    candidateView.setBackgroundDrawable(backgroundDrawable);
                }
                // Both are reset first, so a drawable from an earlier call never survives when the
                // bitmap is missing or the candidate bar has no height.
                displayBitmap = null;
                mCandidateBgDrawable = null;
                if(backgroundDrawable != null){
                    displayBitmap = backgroundDrawable.getBitmap();
                }
                //candidate bg
                int candidateHeight = Engine.getInstance().getWidgetManager().getCandidateContainer().getHeight();
                // A height of 0 or less leaves mCandidateBgDrawable null, and the null is then set
                // on the candidates area, clearing its background.
                if( candidateHeight > 0) {
                    mCandidateBgDrawable = getCandidateBgDrawable(context, displayBitmap,
                            screenWidth, screenHeight, 0, 0, candidateHeight);
                }
                // In hard-key mode the bar is the platform's android.R.id.candidatesArea in the
                // IME window; otherwise it is the layout manager's own candidates area, touched
                // only while candidates are shown.
                if (Engine.isInitialized() && Engine.getInstance().isHardKeyMode()) {
                    candidatesAreaView = Engine.getInstance().getIms()
                            .getWindow().findViewById(android.R.id.candidatesArea);
                    if(candidatesAreaView != null) {
                        candidatesAreaView.setBackgroundDrawable(mCandidateBgDrawable);
                    }
                } else {
                    if (Engine.getInstance().getWindowLayoutManager().isCandidatesShown()) {
                        candidatesAreaView = Engine.getInstance().getWindowLayoutManager().getCandidatesArea();
                        if(candidatesAreaView != null) {
                            candidatesAreaView.setBackgroundDrawable(mCandidateBgDrawable);
                        }
                    }
                }
                // Alpha is applied only when both views and their backgrounds exist, so the bar
                // and the keyboard background fade together.
                if( candidateView != null && candidatesAreaView != null && mCandidateBgDrawable != null) {
                    // Setting 603 switches alpha on and setting 601 gives its value, which
                    // Drawable.setAlpha treats as 0 (clear) to 255 (opaque). Both backgrounds get
                    // the same value.
                    if (Settings.isInitialized() && Settings.getInstance().getBoolSetting(603)) { //set alpha
                        int alpha = Settings.getInstance().getIntSetting(601);
                        candidateView.getBackground().setAlpha(alpha);
                        candidatesAreaView.getBackground().setAlpha(alpha);
                    }
                }
            }
        }

        @Override
        public int getBgTargetHeight() {
            int height = 0;
            if (!Engine.isInitialized()) {
                return 0;
            }
            // Hard-key mode shows only the candidate bar. Soft-key example: a 600 px keyboard with
            // a 120 px bar shown gives 720, and 600 when the bar is hidden.
            if (Engine.getInstance().isHardKeyMode()) {
                height = Engine.getInstance().getWidgetManager().getCandidateContainer().getHeight();
            } else if (Engine.getInstance().getWidgetManager().getKeyboardView() != null) {
                height = Engine.getInstance().getWidgetManager().getKeyboardView().getKeyboard().getHeight();
                if (Engine.getInstance().getWindowLayoutManager().isCandidatesShown()) {
                    height += Engine.getInstance().getWidgetManager().getCandidateContainer().getHeight();
                }
            }
            return height;
        }
        
    },
    /**
     * Undocked game mode, stored under key 4; the same as the undocked layout except for its zoom
     * provider.
     */
    UNDOCK_GAME_WINDOW_LAYOUT_CONFIG(4) {
        @Override
        public KeyboardZoomProvider getKeyboardZoomProvider(Context context) {
            // Lazily created and cached like the undocked provider, so the first caller's context
            // is the one kept.
            if (mKeyboardZoomProvider == null) {
                mKeyboardZoomProvider = new UndockGameZoomProvider(context);
            }
            return mKeyboardZoomProvider;
        }

        @Override
        public void setInputMethodWindowBg(Context context) {
            // No-op until the engine is initialized.
            if (Engine.isInitialized()) {
                View inputMethodView;
                View keyboardView;
                View candidateView;
                View candidatesAreaView = null;
                BitmapDrawable backgroundDrawable;
                Bitmap displayBitmap;
                int screenWidth,screenHeight;

                KeyboardPositionManager keyboardPositionManager = Engine.getInstance().getWidgetManager().getKeyboardPositionManager();
                screenWidth = keyboardPositionManager.getAvailableWidth();
                screenHeight = keyboardPositionManager.getTotalHeight();
                inputMethodView = Engine.getInstance().getWindowLayoutManager().getOuterView();
                keyboardView = Engine.getInstance().getWindowLayoutManager().getMiddleView();
                candidateView = Engine.getInstance().getWindowLayoutManager().getInnerView();
                backgroundDrawable = AppEnvironment.getInstance().getBackgroundManager()
                    .getBackground(screenWidth, screenHeight);
                if (inputMethodView != null) {
                    inputMethodView.setBackgroundDrawable(null);
                }
                if (keyboardView != null) {
                    keyboardView.setBackgroundDrawable(null);
                }
                // As in the undocked layout, only the inner view carries the background.
                if (candidateView != null) {
                    candidateView.setBackgroundDrawable(backgroundDrawable);
                }
                displayBitmap = null;
                mCandidateBgDrawable = null;
                if(backgroundDrawable != null){
                    displayBitmap = backgroundDrawable.getBitmap();
                }
                //candidate bg
                int candidateHeight = Engine.getInstance().getWidgetManager().getCandidateContainer().getHeight();
                // A zero-height candidate bar leaves mCandidateBgDrawable null, which clears the
                // candidates-area background below.
                if( candidateHeight > 0) {
                    mCandidateBgDrawable = getCandidateBgDrawable(context, displayBitmap,
                            screenWidth, screenHeight, 0, 0, candidateHeight);
                }
                if (Engine.isInitialized() && Engine.getInstance().isHardKeyMode()) {
                    candidatesAreaView = Engine.getInstance().getIms()
                            .getWindow().findViewById(android.R.id.candidatesArea);
                    if(candidatesAreaView != null) {
                        candidatesAreaView.setBackgroundDrawable(mCandidateBgDrawable);
                    }
                } else {
                    if (Engine.getInstance().getWindowLayoutManager().isCandidatesShown()) {
                        candidatesAreaView = Engine.getInstance().getWindowLayoutManager().getCandidatesArea();
                        if(candidatesAreaView != null) {
                            candidatesAreaView.setBackgroundDrawable(mCandidateBgDrawable);
                        }
                    }
                }
                // The alpha step needs an inner view, a found candidates area and a cropped
                // drawable; if any is missing, both backgrounds keep their current alpha.
                if( candidateView != null && candidatesAreaView != null && mCandidateBgDrawable != null) {
                    if (Settings.isInitialized() && Settings.getInstance().getBoolSetting(603)) { //set alpha
                        int alpha = Settings.getInstance().getIntSetting(601);
                        candidateView.getBackground().setAlpha(alpha);
                        candidatesAreaView.getBackground().setAlpha(alpha);
                    }
                }
            }
        }

        @Override
        public int getBgTargetHeight() {
            int height = 0;
            if (!Engine.isInitialized()) {
                return 0;
            }
            if (Engine.getInstance().isHardKeyMode()) {
                height = Engine.getInstance().getWidgetManager().getCandidateContainer().getHeight();
            } else if (Engine.getInstance().getWidgetManager().getKeyboardView() != null) {
                height = Engine.getInstance().getWidgetManager().getKeyboardView().getKeyboard().getHeight();
                if (Engine.getInstance().getWindowLayoutManager().isCandidatesShown()) {
                    height += Engine.getInstance().getWidgetManager().getCandidateContainer().getHeight();
                }
            }
            return height;
        }
        
    },
    /**
     * Docked keyboard, stored under key 0; it is also the fallback when setting 569 holds an
     * unknown key.
     */
    DOCK_WINDOW_LAYOUT_CONFIG(0) {
        @Override
        public KeyboardZoomProvider getKeyboardZoomProvider(Context context) {
            // Cached after the first call, like the other providers.
            if (mKeyboardZoomProvider == null) {
                mKeyboardZoomProvider = new DockKeyboardZoomProvider(context);
            }
            return mKeyboardZoomProvider;
        }

        @Override
        public void setInputMethodWindowBg(Context context) {
            if (Engine.isInitialized()) {
                View inputMethodView;
                View keyboardView;
                View candidateView;
                BitmapDrawable backgroundDrawable;
                Bitmap displayBitmap;
                int screenWidth,margin,height;

                KeyboardPositionManager keyboardPositionManager = Engine.getInstance().getWidgetManager().getKeyboardPositionManager();
                // Docked backgrounds span the whole screen width and full height, so the
                // keyboard's left and right margins must be cut off when cropping the candidate
                // strip.
                screenWidth = keyboardPositionManager.getScreenWidth();
                height = keyboardPositionManager.getFullHeight();
                margin =keyboardPositionManager.getLeftMargin();
                inputMethodView = Engine.getInstance().getWindowLayoutManager().getOuterView();
                keyboardView = Engine.getInstance().getWindowLayoutManager().getMiddleView();
                candidateView = Engine.getInstance().getWindowLayoutManager().getInnerView();
                backgroundDrawable = AppEnvironment.getInstance().getBackgroundManager()
                    .getBackground(screenWidth, height);
                if (inputMethodView != null) {
                    // The outer view holds the whole background; the middle and inner views are
                    // cleared so the image is drawn once.
                    inputMethodView.setBackgroundDrawable(backgroundDrawable);
                }
                if (keyboardView != null) {
                    keyboardView.setBackgroundDrawable(null);
                }
                if (candidateView != null) {
                    candidateView.setBackgroundDrawable(null);
                }
                displayBitmap = null;
                mCandidateBgDrawable = null;
                if(backgroundDrawable != null){
                    displayBitmap = backgroundDrawable.getBitmap();
                }
                //candidate bg
                int candidateHeight = Engine.getInstance().getWidgetManager().getCandidateContainer().getHeight();
                if( candidateHeight > 0) {
                    // Passing both margins makes the crop skip the bitmap columns that lie beside
                    // the keyboard, so the bar's strip matches the part of the image just above
                    // the keys.
                    mCandidateBgDrawable = getCandidateBgDrawable(context, displayBitmap,
                            screenWidth, height, margin, keyboardPositionManager.getRightMargin(), candidateHeight);
                }
                // Docked mode sets the candidate background only in hard-key mode and never
                // applies the alpha setting; in soft-key mode the bar sits over the outer view's
                // background.
                if (Engine.isInitialized() && Engine.getInstance().isHardKeyMode()) {
                    View candidatesAreaView = Engine.getInstance().getIms()
                            .getWindow().findViewById(android.R.id.candidatesArea);
                    if(candidatesAreaView != null) {
                        candidatesAreaView.setBackgroundDrawable(mCandidateBgDrawable);
                    }
                }
            }
        }

        @Override
        public int getBgTargetHeight() {
            int height = 0;
            if (!Engine.isInitialized()) {
                return 0;
            }
            KeyboardPositionManager keyboardPositionManager = Engine.getInstance().getWidgetManager().getKeyboardPositionManager();
            int bottomMargin = keyboardPositionManager.getBottomMargin();
            if (Engine.getInstance().isHardKeyMode()) {
                height = Engine.getInstance().getWidgetManager().getCandidateContainer().getHeight();
            } else if (Engine.getInstance().getWidgetManager().getKeyboardView() != null) {
                height = Engine.getInstance().getWidgetManager().getKeyboardView().getKeyboard().getHeight();
                if (Engine.getInstance().getWindowLayoutManager().isCandidatesShown()) {
                    height += Engine.getInstance().getWidgetManager().getCandidateContainer().getHeight();
                }
            }
            // Example: a 600 px keyboard, a 120 px bar shown and a 30 px bottom margin give 750.
            return height + bottomMargin;
        }

        
    };


    /**
     * Every constant overrides these three methods, so these bodies serve only as the enum type's
     * declared defaults.
     */
    public KeyboardZoomProvider getKeyboardZoomProvider(Context context) {
        return mKeyboardZoomProvider;
    }

    public void setInputMethodWindowBg(Context context) {
    }

    public int getBgTargetHeight() {
        return 0;
    }

    /**
     * The stored key is looked up in the map. Key 4 gives the game layout; any key without a
     * constant, such as 7, gives the docked layout.
     */
    public static WindowLayoutConfig getCurrentWindowLayoutConfig() {
        int intSetting = Settings.getInstance().getIntSetting(569);
        WindowLayoutConfig ret = sWindowLayoutKeyboardConfigMap.get(intSetting);
        return ret == null ? DOCK_WINDOW_LAYOUT_CONFIG : ret;
    }

    /**
     * Public and mutable; each constant rebuilds this in setInputMethodWindowBg, and it stays null
     * when no bitmap or candidate height was available.
     */
    public Drawable mCandidateBgDrawable;
    public KeyboardZoomProvider mKeyboardZoomProvider;

    /**
     * Screen-pixel margins and bar height are scaled into bitmap pixels and rounded by adding 0.5
     * before truncating. Example: bitmap 540×400, screen 1080×800, margins 40 and 60, bar 120
     * gives x=20, right cut 30, height 60, so the crop is 490×60 from the top row.
     */
    public Drawable getCandidateBgDrawable(Context context, Bitmap bgBitmap,
            int screenWidth, int screenHeight, int leftMargin, int rightMargin, int candidateHeight) {
        // A missing background bitmap yields no candidate drawable, which clears the candidates
        // area when set.
        if( bgBitmap == null ){
            return null;
        }
        int w = bgBitmap.getWidth();
        int h = bgBitmap.getHeight();

        int x = (int) (((float) w * leftMargin / screenWidth) + 0.5);
        int subWidth = (int) (((float) w * rightMargin / screenWidth) + 0.5);
        int subHeight = (int)  (((float) candidateHeight * h / screenHeight) + 0.5);

        // If scaling rounds the height to 0, the whole uncropped bitmap is wrapped instead.
        if( subHeight > 0 ) {
            bgBitmap = BitmapUtils.cropBitmap( bgBitmap, x, 0, (w - x - subWidth), subHeight);
        }

        Drawable drawable = null;
        // A null crop result gives a null drawable.
        if( bgBitmap != null ) {
            drawable = new BitmapDrawable(context.getResources(), bgBitmap);
        }
        return drawable;
    }

    /**
     * Maps each stored key to its constant; later entries with an equal key would replace earlier
     * ones, but the three keys 2, 4 and 0 are distinct.
     */
    private static HashMap<Integer,WindowLayoutConfig> sWindowLayoutKeyboardConfigMap = new HashMap<Integer,WindowLayoutConfig>();

    static{
        // This static block runs after every constant is built and the map above is assigned, so
        // values() is complete and the map is non-null here.
        for(WindowLayoutConfig windowLayoutConfig:WindowLayoutConfig.values()){
            sWindowLayoutKeyboardConfigMap.put(windowLayoutConfig.mWindowLayoutKeyboard,windowLayoutConfig);
        }
    }

    /**
     * The key compared against setting 569 when choosing the current layout.
     */
    public final int mWindowLayoutKeyboard;

    private WindowLayoutConfig(int index) {
        mWindowLayoutKeyboard = index;
    }
}
