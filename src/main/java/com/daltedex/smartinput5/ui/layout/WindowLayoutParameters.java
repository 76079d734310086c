/*
 * Computes, for each keyboard window mode, the layout params of the input window and its child
 * areas, and the insets reported to the input method framework. Each enum constant owns one
 * mutable set of LayoutParams, a touchable region, a moveable region and content and visible top
 * values, and every caller of that constant shares them. A caller first runs
 * onComputeLayoutParams, which fills these fields from a KeyboardPositionManager and the optional
 * extract and omnibox callbacks. It then runs onComputeInsets, which, for every constant except
 * HARD_KEYBOARD, reads them back, re-anchors them to where the views actually sit in the window
 * and writes the result into Insets. Soft-keyboard constants are found by layout id and fullscreen
 * flag through a static map, and the hard-keyboard constant is returned directly.
 */
package com.daltedex.smartinput5.ui.layout;

import android.content.Context;
import android.graphics.Rect;
import android.inputmethodservice.InputMethodService.Insets;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;

import com.daltedex.smartinput5.engine.Engine;
import com.daltedex.smartinput5.func.AppEnvironment;
import com.daltedex.smartinput5.func.paopaopanel.PaopaoPanelSettings;
import com.daltedex.smartinput5.ui.DisplayUtils;
import com.daltedex.smartinput5.ui.control.DockStateManager;
import com.daltedex.smartinput5.ui.control.KeyboardPositionManager;
import com.daltedex.smartinput5.ui.WindowLayoutManager;
import com.daltedex.touchpal.commercial.core.CommercialManager;
import com.daltedex.touchpal.commercial.suggestion.base.OmniboxSuggestionCallback;
import com.daltedex.touchpal.commercial.suggestion.config.KssConfigManager;
import com.daltedex.touchpal.commercial.suggestion.config.ShoppingConfigManager;
import com.emoji.keyboard.touchpal.vivo.R;

import java.util.HashMap;

/**
 * Each constant pairs an integer layout id with a fullscreen flag. Ids 0, 1 and 3 use the dock
 * layout and dock insets, and their fullscreen variants swap only the layout step for the
 * fullscreen one. Ids 2 and 4 use the undock layout and undock insets. HARD_KEYBOARD reuses id 0
 * with the dock layout but its own insets.
 */
public enum WindowLayoutParameters
{
    /**
     * Windowed dock layout with dock insets; SPLIT and ONEHANDED repeat this pairing under their
     * own ids.
     */
    NORMAL(0, false) {
        @Override
        public void onComputeLayoutParams(Context context,
                                          KeyboardPositionManager provider,
                                          ExtractViewCallback extractCallback,
                                          OmniboxSuggestionCallback omniboxCallback)
        {
            doComputeDockLayoutParams(context, provider, extractCallback, omniboxCallback);
        }

        @Override
        public void onComputeInsets(WindowLayoutManager win,
                                    Insets insets,
                                    WindowInsetsHelper helper)
        {
            doDockComputeInsets(win, insets, helper);
        }
    },

    NORMAL_FULLSCREEN(0, true) {
        @Override
        public void onComputeLayoutParams(Context context,
                                          KeyboardPositionManager provider,
                                          ExtractViewCallback extractCallback,
                                          OmniboxSuggestionCallback omniboxCallback)
        {
            // The fullscreen layout takes no omnibox callback, so the omnibox area params are left
            // as they were in this mode.
            doComputeFullScreenLayoutParams(context, provider, extractCallback);
        }

        @Override
        public void onComputeInsets(WindowLayoutManager win,
                                    Insets insets,
                                    WindowInsetsHelper helper)
        {
            doDockComputeInsets(win, insets, helper);
        }
    },

    SPLIT(1, false) {
        @Override
        public void onComputeLayoutParams(Context context,
                                          KeyboardPositionManager provider,
                                          ExtractViewCallback extractCallback,
                                          OmniboxSuggestionCallback omniboxCallback)
        {
            doComputeDockLayoutParams(context, provider, extractCallback, omniboxCallback);
        }

        @Override
        public void onComputeInsets(WindowLayoutManager win,
                                    Insets insets,
                                    WindowInsetsHelper helper)
        {
            doDockComputeInsets(win, insets, helper);
        }
    },

    SPLIT_FULLSCREEN(1, true) {
        @Override
        public void onComputeLayoutParams(Context context,
                                          KeyboardPositionManager provider,
                                          ExtractViewCallback extractCallback,
                                          OmniboxSuggestionCallback omniboxCallback)
        {
            doComputeFullScreenLayoutParams(context, provider, extractCallback);
        }

        @Override
        public void onComputeInsets(WindowLayoutManager win,
                                    Insets insets,
                                    WindowInsetsHelper helper)
        {
            doDockComputeInsets(win, insets, helper);
        }
    },

    ONEHANDED(3, false) {
        @Override
        public void onComputeLayoutParams(Context context,
                                          KeyboardPositionManager provider,
                                          ExtractViewCallback extractCallback,
                                          OmniboxSuggestionCallback omniboxCallback)
        {
            doComputeDockLayoutParams(context, provider, extractCallback, omniboxCallback);
        }

        @Override
        public void onComputeInsets(WindowLayoutManager win,
                                    Insets insets,
                                    WindowInsetsHelper helper)
        {
            doDockComputeInsets(win, insets, helper);
        }
    },

    ONEHANDED_FULLSCREEN(3, true) {
        @Override
        public void onComputeLayoutParams(Context context,
                                          KeyboardPositionManager provider,
                                          ExtractViewCallback extractCallback,
                                          OmniboxSuggestionCallback omniboxCallback)
        {
            doComputeFullScreenLayoutParams(context, provider, extractCallback);
        }

        @Override
        public void onComputeInsets(WindowLayoutManager win,
                                    Insets insets,
                                    WindowInsetsHelper helper)
        {
            doDockComputeInsets(win, insets, helper);
        }
    },

    UNDOCK(2, false) {
        @Override
        public void onComputeLayoutParams(Context context,
                                          KeyboardPositionManager provider,
                                          ExtractViewCallback extractCallback,
                                          OmniboxSuggestionCallback omniboxCallback)
        {
            // Passes this constant's own child params into the undock computation; the move-line
            // code it returns is discarded here.
            doComputeUndockLayoutParams(context,
                    getInputLayoutParams(),
                    getInputPanelParams(),
                    getArrowBarParams(),
                    getExtractAreaParams(),
                    getOmniBoxAreaParams(),
                    provider,
                    extractCallback,
                    omniboxCallback);
        }

        @Override
        public void onComputeInsets(WindowLayoutManager win,
                                    Insets insets,
                                    WindowInsetsHelper helper)
        {
            doComputeInsets(win, insets, helper);
        }

        @Override
        public boolean supportWindowLayoutArrowBar()
        {
            return true;
        }
    },

    /**
     * Stored in the lookup map under the bare key "4", so layout id 4 resolves to this constant
     * whichever fullscreen flag is asked for.
     */
    UNDOCK_GAME(4, true) {
        @Override
        public void onComputeLayoutParams(Context context,
                                          KeyboardPositionManager provider,
                                          ExtractViewCallback extractCallback,
                                          OmniboxSuggestionCallback omniboxCallback)
        {
            doComputeUndockLayoutParams(context,
                    getInputLayoutParams(),
                    getInputPanelParams(),
                    getArrowBarParams(),
                    getExtractAreaParams(),
                    getOmniBoxAreaParams(),
                    provider,
                    extractCallback,
                    omniboxCallback);
        }

        @Override
        public void onComputeInsets(WindowLayoutManager win,
                                    Insets insets,
                                    WindowInsetsHelper helper)
        {
            doComputeInsets(win, insets, helper);
        }

        @Override
        public boolean supportWindowLayoutArrowBar()
        {
            return true;
        }
    },

    /**
     * Uses the same undock layout and insets pipeline as UNDOCK; its fullscreen flag only changes
     * its lookup key, and it keeps its own separate state.
     */
    UNDOCK_FULLSCREEN(2, true) {
        @Override
        public void onComputeLayoutParams(Context context,
                                          KeyboardPositionManager provider,
                                          ExtractViewCallback extractCallback,
                                          OmniboxSuggestionCallback omniboxCallback)
        {
            doComputeUndockLayoutParams(context,
                    getInputLayoutParams(),
                    getInputPanelParams(),
                    getArrowBarParams(),
                    getExtractAreaParams(),
                    getOmniBoxAreaParams(),
                    provider,
                    extractCallback,
                    omniboxCallback);
        }

        @Override
        public void onComputeInsets(WindowLayoutManager win,
                                    Insets insets,
                                    WindowInsetsHelper helper)
        {
            doComputeInsets(win, insets, helper);
        }

        @Override
        public boolean supportWindowLayoutArrowBar()
        {
            return true;
        }
    },

    /**
     * Its hard-keyboard flag keeps it out of the lookup map. It lays out like dock mode, but its
     * insets come from the keyboard view and the candidates area, not from the stored region.
     */
    HARD_KEYBOARD(0, false, true) {
        @Override
        public void onComputeLayoutParams(Context context,
                                          KeyboardPositionManager provider,
                                          ExtractViewCallback extractCallback,
                                          OmniboxSuggestionCallback omniboxCallback)
        {
            doComputeDockLayoutParams(context, provider, extractCallback, omniboxCallback);
        }

        @Override
        public void onComputeInsets(WindowLayoutManager win,
                                    Insets insets,
                                    WindowInsetsHelper helper)
        {
            doHardKeyComputeInsets(win, insets, helper);
        }
    };

    private static final String TAG = "WindowLayoutParameters";
    /**
     * Maps the text of a layout id plus fullscreen flag to a soft-keyboard constant; filled once
     * in the static block and read by getWindowLayoutParameters.
     */
    private static HashMap<String, WindowLayoutParameters> sSoftKeyboardWindowLayoutParamsMap =
            new HashMap<String, WindowLayoutParameters>();

    /**
     * Return codes of the undock layout computation, naming which moveable-region edge the window
     * was pushed back from; AUTO means no shift was needed.
     */
    public static final int LAYOUT_MOVE_LINE_AUTO = 0;
    public static final int LAYOUT_MOVE_LINE_LEFT = 1;
    public static final int LAYOUT_MOVE_LINE_TOP = 2;
    public static final int LAYOUT_MOVE_LINE_RIGHT = 3;
    public static final int LAYOUT_MOVE_LINE_BOTTOM = 4;

    /**
     * Together with mIsFullScreen this forms the lookup key, and mIsHardKeyboard keeps a constant
     * out of the map.
     */
    private int mWindowInputLayout;
    private boolean mIsFullScreen;
    private boolean mIsHardKeyboard;

    /**
     * Written by the layout methods and read by the dock and undock insets methods. They start
     * empty and zero, so an insets pass that runs before any layout pass starts from those
     * defaults.
     */
    private Rect mTouchableRegion;
    /**
     * Bounds the undock window may occupy; it is rebuilt on every undock layout pass.
     */
    private Rect mMoveableRegion;
    private int mContentTopInsets;
    private int mVisibleTopInsets;

    /**
     * These objects are mutated in place on every layout pass, never replaced, so a caller that
     * keeps a reference holds the same object afterwards.
     */
    private LayoutParams mWindowLayoutParams;
    private LayoutParams mInputLayoutParams;
    private LayoutParams mInputPanelParams;
    private LayoutParams mArrowLayoutParams;
    private LayoutParams mExtractAreaParams;
    private LayoutParams mOmniBoxAreaParams;

    /**
     * Only the hard-keyboard constant passes true as the third argument.
     */
    WindowLayoutParameters(int windowInputLayout,
                           boolean isFullScreen,
                           boolean isHardKeyboard)
    {
        mWindowInputLayout = windowInputLayout;
        mIsFullScreen = isFullScreen;
        mIsHardKeyboard = isHardKeyboard;

        mTouchableRegion = new Rect();
        mMoveableRegion = new Rect();
        mContentTopInsets = 0;
        mVisibleTopInsets = 0;

        mWindowLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mInputLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mInputPanelParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mArrowLayoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mExtractAreaParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mOmniBoxAreaParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Soft-keyboard constants use this form, with the hard-keyboard flag false.
     */
    WindowLayoutParameters(int windowInputLayout, boolean isFullScreen) {
        this(windowInputLayout, isFullScreen, false);
    }

    static {
        // Registers every soft-keyboard constant. Keys come from getKey, such as "0false" or
        // "1true", while UNDOCK_GAME is stored under the bare id "4".
        WindowLayoutParameters[] params = WindowLayoutParameters.values();
        for (WindowLayoutParameters param : params) {
            if (!param.mIsHardKeyboard) {
                String key = getKey(param.mWindowInputLayout, param.mIsFullScreen);
                if (param == UNDOCK_GAME) {
                    key = String.valueOf(param.mWindowInputLayout);
                }

                sSoftKeyboardWindowLayoutParamsMap.put (key, param);
            }
        }
    }

    /**
     * Joins the id and the boolean text, so 2 and true give "2true". The static block and the
     * lookup must build keys the same way for entries to match.
     */
    public static String getKey(int windowInputLayout, boolean isFullScreen) {
        return new StringBuffer().append(windowInputLayout).append(isFullScreen).toString();
    }

    /**
     * A true hardKeyboard wins over the other arguments. For id 4 the fullscreen flag is dropped
     * from the key, matching how UNDOCK_GAME was stored. A pair with no entry, such as an id no
     * constant uses, gets null from the map.
     */
    public static WindowLayoutParameters getWindowLayoutParameters(int windowInputLayout,
                                                                   boolean isFullScreen,
                                                                   boolean hardKeyboard) {
        if (hardKeyboard) {
            return HARD_KEYBOARD;
        } else {
            String key = getKey(windowInputLayout, isFullScreen);
            if (windowInputLayout == 4) {
                key = String.valueOf(windowInputLayout);
            }

            return sSoftKeyboardWindowLayoutParamsMap.get(key);
        }
    }

    /**
     * Overridden to return true by UNDOCK, UNDOCK_GAME and UNDOCK_FULLSCREEN only; every other
     * constant keeps false.
     */
    public boolean supportWindowLayoutArrowBar(){
        return false;
    }

    public LayoutParams getWindowLayoutParams() {
        return mWindowLayoutParams;
    }

    public LayoutParams getInputLayoutParams() {
        return mInputLayoutParams;
    }

    public LayoutParams getInputPanelParams() {
        return mInputPanelParams;
    }

    public LayoutParams getArrowBarParams() {
        return mArrowLayoutParams;
    }

    public LayoutParams getExtractAreaParams() {
        return mExtractAreaParams;
    }

    public LayoutParams getOmniBoxAreaParams() {
        return mOmniBoxAreaParams;
    }

    // Hard Keyboard Methods

    public void doHardKeyComputeInsets(WindowLayoutManager win,
                                       Insets insets,
                                       WindowInsetsHelper helper) {
        // Returns without effect when insets is null. Unlike the dock and undock variants, it
        // reads none of the stored fields and starts from the keyboard view height measured up
        // from the screen bottom. For example, a 2000 px screen and a 600 px view give tops of
        // 1400 and a full-width touchable region from 1400 to 2000.
        if (null == insets) {
            return;
        }

        Context context = win.getContext();

        final int screenWidth = DisplayUtils.getScreenWidth(context);
        final int screenHeight = DisplayUtils.getScreenHeight(context);

        final int softViewHeight = Engine.getInstance().getWidgetManager().getKeyboardView().getHeight();

        int visibleTop = screenHeight - softViewHeight;
        int contentTop = visibleTop;
        int top = visibleTop;
        int left = 0;
        int right = screenWidth;
        int bottom = screenHeight;

        // When the candidates area is visible, its window y replaces all three tops, and the
        // touchable bottom becomes that y plus the keyboard view height. A shown extract area that
        // is not embedded sits above it, so the content and visible tops move up by its content
        // offset and the touchable top by its touchable offset.
        View suggestionView = win.getCandidatesAreaFromWindow();
        if (null != suggestionView && suggestionView.getVisibility() == View.VISIBLE) {
            int[] location = new int[2];
            suggestionView.getLocationInWindow(location);
            contentTop = location[1];
            visibleTop = location[1];
            top = location[1];
            bottom = location[1] + softViewHeight;
            if (win.isExtractAreaShown() && !win.isExtractAreaEmbedded()) {
                contentTop -= win.getExtractContentOffset();
                visibleTop -= win.getExtractContentOffset();
                top -= win.getExtractTouchableOffset();
            }
        }

        // A helper's touchable region replaces the whole touchable rectangle but leaves the
        // content and visible tops as computed; the other two insets methods behave the same way.
        if (null != helper) {
            Rect rect = helper.getTouchableRegion();
            left = rect.left;
            top = rect.top;
            right = rect.right;
            bottom = rect.bottom;
        }

        insets.contentTopInsets = contentTop;
        insets.visibleTopInsets = visibleTop;
        // TOUCHABLE_INSETS_REGION makes the framework take touches only inside touchableRegion, so
        // the rectangle set below decides where taps reach the keyboard rather than the app.
        insets.touchableInsets = Insets.TOUCHABLE_INSETS_REGION;
        insets.touchableRegion.setEmpty();
        insets.touchableRegion.set(left, top, right, bottom);
    }

    // Compute Dock mode insets
    public void doDockComputeInsets(WindowLayoutManager win,
                                    Insets insets,
                                    WindowInsetsHelper helper) {
        // Returns without effect when insets is null. Otherwise it starts from the values stored
        // by the last dock or fullscreen layout pass and moves them to match the on-screen y of
        // the extract area, or of the input layout view when the extract area is not visible.
        if (null == insets) {
            return;
        }

        int contentTop = mContentTopInsets;
        int visibleTop = mVisibleTopInsets;
        int left = mTouchableRegion.left;
        int top = mTouchableRegion.top;
        int right = mTouchableRegion.right;
        int bottom = mTouchableRegion.bottom;

        // When the extract area is the anchor, extraHeight keeps the stored gap between the
        // visible and content tops. Stored content 1300 and visible 1250 give -50, so an extract
        // view at y 1260 yields a content top of 1310 and a visible top of 1260. When the input
        // layout is the anchor, the gap is zero.
        int extraHeight = 0;
        View extractView = win.getExtractArea();
        if (null != extractView && extractView.getVisibility() == View.VISIBLE) {
            extraHeight = mVisibleTopInsets - mContentTopInsets;
        } else {
            extractView = win.getInputLayoutView();
        }

        if (null != extractView && extractView.getVisibility() == View.VISIBLE) {
            int[] location = new int[2];
            extractView.getLocationInWindow(location);
            contentTop = location[1] - extraHeight;
            visibleTop = location[1];
            top = location[1];
            // The stored region's height is kept and only shifted to start at the anchor's y.
            bottom = location[1] + mTouchableRegion.height();
            // When only a floating omnibox (shown and not embedded) is present, the tops move up
            // by the omnibox offsets only if omnibox insets are enabled, but the touchable top
            // always moves up by its touchable offset. When only the extract area floats, neither
            // branch runs and the anchored values stand.
            if (win.isOmniboxShown() && !win.isOmniboxEmbedded()
                    && !(win.isExtractAreaShown() && !win.isExtractAreaEmbedded())) {
                if (win.isOmniboxInsetsEnabled()) {
                    contentTop -= win.getOmniboxContentOffset();
                    visibleTop -= win.getOmniboxVisibleOffset();
                }
                top -= win.getOmniboxTouchableOffset();
            } else if (win.isExtractAreaShown() && !win.isExtractAreaEmbedded()
                    && win.isOmniboxShown() && !win.isOmniboxEmbedded()) {
                // When both areas float, the larger offset wins; omnibox 80 and extract 120 move
                // the touchable top up by 120. The content and visible tops move only when both
                // insets flags are enabled, and both use the content offsets.
                if (win.isExtractInsetsEnabled()) {
                    if (win.isOmniboxInsetsEnabled()) {
                        int omniBoxAreaTopMargin = win.getOmniboxContentOffset();
                        contentTop -= Math.max(omniBoxAreaTopMargin, win.getExtractContentOffset());
                        visibleTop -= Math.max(omniBoxAreaTopMargin, win.getExtractContentOffset());
                    }
                }
                top -= Math.max(win.getOmniboxTouchableOffset(), win.getExtractTouchableOffset());
            }
        }

        if (null != helper) {
            Rect rect = helper.getTouchableRegion();
            left = rect.left;
            top = rect.top;
            right = rect.right;
            bottom = rect.bottom;
        }
        insets.contentTopInsets = contentTop;
        insets.visibleTopInsets = visibleTop;
        insets.touchableInsets = Insets.TOUCHABLE_INSETS_REGION;
        insets.touchableRegion.setEmpty();
        insets.touchableRegion.set(left, top, right, bottom);
    }

    // Compute UnDock mode insets
    public void doComputeInsets(WindowLayoutManager win,
                                Insets insets,
                                WindowInsetsHelper helper) {
        // Returns without effect when insets is null. The content and visible tops are never
        // re-anchored here: they keep the stored values, which the undock layout sets to the
        // screen height. Only the touchable rectangle follows the anchor view.
        if (null == insets) {
            return;
        }

        int contentTop = mContentTopInsets;
        int visibleTop = mVisibleTopInsets;
        int left = mTouchableRegion.left;
        int top = mTouchableRegion.top;
        int right = mTouchableRegion.right;
        int bottom = mTouchableRegion.bottom;

        View extractView = win.getExtractArea();
        if (null == extractView || extractView.getVisibility() != View.VISIBLE) {
            extractView = win.getInputLayoutView();
        }

        if (null != extractView && extractView.getVisibility() == View.VISIBLE) {
            int[] location = new int[2];
            extractView.getLocationInWindow(location);
            top = location[1];
            bottom = location[1] + mTouchableRegion.height();
            // When any area floats, exactly one branch runs and moves the touchable top up by the
            // extract offset, the omnibox offset, or the larger of the two when both float.
            if (win.isExtractAreaShown() && !win.isExtractAreaEmbedded()
                    && !(win.isOmniboxShown() && !win.isOmniboxEmbedded())) {
                top -= win.getExtractTouchableOffset();
            } else if (win.isOmniboxShown() && !win.isOmniboxEmbedded()
                    && !(win.isExtractAreaShown() && !win.isExtractAreaEmbedded())) {
                top -= win.getOmniboxTouchableOffset();
            } else if (win.isExtractAreaShown() && !win.isExtractAreaEmbedded()
                    && win.isOmniboxShown() && !win.isOmniboxEmbedded()) {
                top -= Math.max(win.getOmniboxTouchableOffset(), win.getExtractTouchableOffset());
            }
        }

        if (null != helper) {
            Rect rect = helper.getTouchableRegion();
            left = rect.left;
            top = rect.top;
            right = rect.right;
            bottom = rect.bottom;
        }
        insets.contentTopInsets = contentTop;
        insets.visibleTopInsets = visibleTop;
        insets.touchableInsets = Insets.TOUCHABLE_INSETS_REGION;
        insets.touchableRegion.setEmpty();
        insets.touchableRegion.set(left, top, right, bottom);
    }

    // Compute UnDock mode LayoutParams
    public int doComputeUndockLayoutParams(Context context,
                                           LayoutParams inputLayoutParams,
                                           LayoutParams inputPanelParams,
                                           LayoutParams arrowBarParams,
                                           LayoutParams extractAreaParams,
                                           LayoutParams omniboxAreaParams,
                                           KeyboardPositionManager provider,
                                           ExtractViewCallback extractCallback,
                                           OmniboxSuggestionCallback omniboxCallback) {
        provider.getScreenWidth();
        provider.getFullHeight();
        // Takes the provider's available width, total height, left margin and bottom margin as the
        // panel's size and position, forwards them to the main undock computation and returns its
        // move-line code.
        return doComputeUndockLayoutParams(context,
                inputLayoutParams,
                inputPanelParams,
                arrowBarParams,
                extractAreaParams,
                omniboxAreaParams,
                provider.getAvailableWidth(),
                provider.getTotalHeight(),
                provider.getLeftMargin(),
                provider.getBottomMargin(),
                extractCallback,
                omniboxCallback);
    }

    // Returns the LAYOUT_MOVE_LINE_* edge the window had to be moved back from
    public int doComputeUndockLayoutParams(Context context,
                                           LayoutParams inputLayoutParams,
                                           LayoutParams inputPanelParams,
                                           LayoutParams arrowBarParams,
                                           LayoutParams extractAreaParams,
                                           LayoutParams omniboxAreaParams,
                                           int panelWidth,
                                           int panelHeight,
                                           int panelLeft,
                                           int panelBottom,
                                           ExtractViewCallback extractCallback,
                                           OmniboxSuggestionCallback omniboxCallback) {

        // Places a free-floating panel. It builds a window rectangle from the panel's size and
        // margins, clamps it into the moveable region, derives every child's params from the
        // clamped position, and stores the touchable region for the insets pass. Dock state
        // changes the rectangle, the margins and where the arrow bar sits.
        final boolean isDock = DockStateManager.getInstance().isDockMode();
        final int screenWidth = DisplayUtils.getScreenWidth(context);
        final int screenHeight = DisplayUtils.getScreenHeight(context);

        // The moveable region's top is the minimum-top dimension plus the extract area height,
        // less the edit area height, which leaves room above the window for the extract area.
        int topHeight = getMinWindowLayoutTop(context);
        if (null != extractCallback) {
            topHeight += extractCallback.getHeight();
        }
        int editHeight = getExtractEditAreaHeight();
        topHeight -= editHeight;

        if (null == mMoveableRegion) {
            mMoveableRegion = new Rect();
        }

        // Horizontal bounds start at the full screen width and shrink by the safe-area insets when
        // they are enabled, taking index 0 from the left and index 1 from the right.
        int movebleLeft = 0;
        int movebleRight = screenWidth;

        if (AppEnvironment.isInitialized()) {
            int[] safeArea = AppEnvironment.getInstance().getSafeAreaHelper().getSafeAreaInsets();
            if (AppEnvironment.getInstance().getSafeAreaHelper().isSafeAreaEnabled()) {
                movebleLeft = movebleLeft + safeArea[0];
                movebleRight = movebleRight - safeArea[1];
            }
        }

        mMoveableRegion.set(movebleLeft, topHeight, movebleRight, screenHeight);
        int arrowTop;
        int moveLine = LAYOUT_MOVE_LINE_AUTO;
        int arrowBarHeight = getArrowBarHeight(context);
        int arrowBarWidth = getArrowBarWidth(context);

        // Margins count from the bottom, so the rectangle is flipped into top-down screen
        // coordinates with the arrow bar below the panel. A 2000 screen, bottom margin 100, panel
        // height 600 and arrow height 40 give top 1300 and bottom 1940.
        int left = panelLeft;
        int top = screenHeight - panelBottom - panelHeight;
        int right = panelLeft + panelWidth;
        int bottom = screenHeight - panelBottom + arrowBarHeight;

        Rect windowRect = new Rect(left, top, right, bottom);
        // In dock mode the arrow bar and edit area sit above the panel, so the rectangle shifts up
        // by the arrow height and grows upward by the edit height. With the numbers above and an
        // edit height of 0, this gives top 1260 and bottom 1900.
        if (isDock) {
            windowRect = new Rect(left,
                    top - arrowBarHeight - editHeight,
                    right,
                    bottom - arrowBarHeight);
        }

        // Each crossed edge sets the shift and the move line. Right is checked after left and
        // bottom after top, so a rectangle wider or taller than the region ends up aligned with
        // the right or bottom edge. The returned code is the last crossed edge in left, right,
        // top, bottom order, so TOP beats LEFT when both are crossed.
        if (!mMoveableRegion.contains(windowRect)) {
            int deltaX = 0;
            int deltaY = 0;
            if (windowRect.left < mMoveableRegion.left) {
                deltaX = mMoveableRegion.left - windowRect.left;
                moveLine = LAYOUT_MOVE_LINE_LEFT;
            }

            if (windowRect.right > mMoveableRegion.right) {
                deltaX = mMoveableRegion.right - windowRect.right;
                moveLine = LAYOUT_MOVE_LINE_RIGHT;
            }

            if (windowRect.top < mMoveableRegion.top) {
                deltaY = mMoveableRegion.top - windowRect.top;
                moveLine = LAYOUT_MOVE_LINE_TOP;
            }

            if (windowRect.bottom > mMoveableRegion.bottom) {
                deltaY = mMoveableRegion.bottom - windowRect.bottom;
                moveLine = LAYOUT_MOVE_LINE_BOTTOM;
            }
            windowRect.offset(deltaX, deltaY);
        }

        // The window spans the whole screen; the panel is placed entirely through child margins.
        mWindowLayoutParams.gravity = Gravity.LEFT|Gravity.BOTTOM;
        mWindowLayoutParams.width = screenWidth;
        mWindowLayoutParams.height = screenHeight;
        mWindowLayoutParams.leftMargin = 0;
        mWindowLayoutParams.bottomMargin = 0;

        // From here on, panelLeft holds the clamped left edge.
        panelLeft = windowRect.left;
        // inputHeight is the space below the panel, counted up from the screen bottom, including
        // the arrow bar and edit area and never less than the arrow height. A rectangle bottom of
        // 1940 on a 2000 screen with arrow 40 and edit 0 gives 100, so the input layout is 700
        // tall and the panel's bottom margin is 100, the original margin.
        int inputHeight = Math.max(screenHeight - windowRect.bottom + arrowBarHeight + editHeight,
                arrowBarHeight);
        inputLayoutParams.gravity = Gravity.LEFT|Gravity.BOTTOM;
        inputLayoutParams.width = screenWidth;
        inputLayoutParams.height = inputHeight + panelHeight;
        inputLayoutParams.leftMargin = 0;
        inputLayoutParams.bottomMargin = 0;

        inputPanelParams.gravity = Gravity.LEFT|Gravity.BOTTOM;
        inputPanelParams.width = panelWidth;
        inputPanelParams.height = panelHeight + editHeight;
        inputPanelParams.leftMargin = panelLeft;
        inputPanelParams.bottomMargin = inputHeight;

        // In dock mode the arrow bar and edit area sit above the panel, so they come back out of
        // the margin. With the dock rectangle bottom of 1900, inputHeight is 140 and the margin is
        // again 100.
        if (isDock) {
            inputPanelParams.bottomMargin = inputHeight - arrowBarHeight - editHeight;
        }

        // When clamping changed the docked panel's bottom margin and the new value keeps the panel
        // within the screen height, the value is written back to the position manager under
        // "bottom" and its provider is reset, so later passes start from the clamped position.
        if (Engine.isInitialized()) {
            if (isDock) {
                KeyboardPositionManager manager = Engine.getInstance().getWidgetManager().getKeyboardPositionManager();
                if (inputPanelParams.bottomMargin != panelBottom && inputPanelParams.bottomMargin >= 0 && (inputPanelParams.bottomMargin + inputPanelParams.height) < screenHeight) {
                    manager.setMarginValue("bottom", inputPanelParams.bottomMargin);
                    manager.resetProvider();
                }
            }
        }

        // Outside dock mode, the arrow bar sits directly below the panel, centred on it: panel
        // left 50, width 800 and handle width 120 give a left margin of 390. In dock mode it spans
        // the panel's width, and its bottom edge lands on the top of the panel params.
        arrowTop = inputHeight - arrowBarHeight;
        arrowBarParams.gravity = Gravity.LEFT|Gravity.BOTTOM;
        arrowBarParams.width = panelWidth;
        arrowBarParams.height = arrowBarHeight;
        if (isDock) {
            arrowBarParams.leftMargin = panelLeft;
            arrowBarParams.bottomMargin = inputHeight + inputPanelParams.height -
                    arrowBarHeight - editHeight;
        } else {
            arrowBarParams.leftMargin = panelLeft + panelWidth / 2 - arrowBarWidth / 2;
            arrowBarParams.bottomMargin = arrowTop;
        }

        // The extract area sits directly above the panel, at the panel's clamped left when it is
        // aligned with the panel, or else at its own margin.
        if (null != extractCallback) {
            extractAreaParams.gravity = Gravity.LEFT|Gravity.BOTTOM;
            extractAreaParams.width = extractCallback.getWidth();
            extractAreaParams.height = extractCallback.getHeight();
            int margin = extractCallback.getLeftMargin();
            extractAreaParams.leftMargin = extractCallback.isAlignedWithPanel() ? panelLeft : margin;
            extractAreaParams.bottomMargin = inputHeight + panelHeight;
        }

        // Undock mode sets both tops to the screen height, so the insets claim no vertical space
        // from the application.
        mContentTopInsets = screenHeight;
        mVisibleTopInsets = screenHeight;

        // The touchable bottom extends past the rectangle bottom by the height of whichever
        // callback is present, or by the taller of the two. The undock insets pass later keeps
        // only this region's height and re-anchors it.
        int height = windowRect.bottom;
        if (null != omniboxCallback) {
            omniboxAreaParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
            omniboxAreaParams.width = omniboxCallback.getWidth();
            omniboxAreaParams.height = omniboxCallback.getHeight();
            omniboxAreaParams.leftMargin = omniboxCallback.getLeftMargin();
            omniboxAreaParams.bottomMargin = inputHeight + panelHeight;
        }

        if (null != extractCallback && null == omniboxCallback) {
            height += extractCallback.getHeight();
        } else if (null != omniboxCallback && null == extractCallback) {
            height += omniboxCallback.getHeight();
        } else if (null != omniboxCallback && null != extractCallback) {
            height += Math.max(omniboxCallback.getHeight(), extractCallback.getHeight());
        }

        mTouchableRegion.set(windowRect.left,
                windowRect.top,
                windowRect.right,
                height
        );

        // Stays AUTO unless clamping moved the rectangle.
        return moveLine;
    }

    /**
     * Compute Dock mode LayoutParams
     */
    public void doComputeDockLayoutParams(Context context,
                                          KeyboardPositionManager provider,
                                          ExtractViewCallback extractCallback,
                                          OmniboxSuggestionCallback omniboxCallback) {
        // Fills the params for a panel docked to the screen bottom. The input layout takes the
        // provider's screen width and full height, and the panel sits inside it at the provider's
        // margins.
        int screenWidth = DisplayUtils.getScreenWidth(context);
        int screenHeight = DisplayUtils.getScreenHeight(context);

        int inputWidth = provider.getScreenWidth();
        int inputHeight = provider.getFullHeight();

        int panelWidth = provider.getAvailableWidth();
        int panelHeight = provider.getTotalHeight();

        // The tops start where the input layout begins, floored at zero for a layout taller than
        // the screen; a 2000 screen and a full height of 700 give 1300.
        int contentTop = Math.max(screenHeight - inputHeight, 0);
        int visibleTop = contentTop;

        mWindowLayoutParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
        mWindowLayoutParams.width = screenWidth;
        mWindowLayoutParams.height = screenHeight;
        mWindowLayoutParams.leftMargin = 0;
        mWindowLayoutParams.bottomMargin = 0;

        mInputLayoutParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
        mInputLayoutParams.width = inputWidth;
        mInputLayoutParams.height = inputHeight;
        mInputLayoutParams.leftMargin = 0;
        mInputLayoutParams.bottomMargin = 0;

        int panelMarginLeft = provider.getLeftMargin();
        int panelMarginBottom = provider.getBottomMargin();
        mInputPanelParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
        mInputPanelParams.width = panelWidth;
        mInputPanelParams.height = panelHeight;
        mInputPanelParams.leftMargin = panelMarginLeft;
        mInputPanelParams.bottomMargin = panelMarginBottom;

        // The extract area is placed just above the input layout, at the panel's left margin when
        // it is aligned with the panel.
        if (null != extractCallback) {
            mExtractAreaParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
            mExtractAreaParams.width = extractCallback.getWidth();
            mExtractAreaParams.height = extractCallback.getHeight();
            int margin = extractCallback.getLeftMargin();
            mExtractAreaParams.leftMargin = extractCallback.isAlignedWithPanel() ? panelMarginLeft : margin;
            mExtractAreaParams.bottomMargin = inputHeight;
        }

        // The omnibox height wraps its content under either of two commercial configuration
        // conditions and otherwise takes the callback's fixed height. Its bottom margin puts it at
        // the panel's top, lowered by the callback's bottom offset.
        if(null != omniboxCallback) {
            final String pkgName = CommercialManager.getInstance().getSettings().getCurrentPackageName();
            if (KssConfigManager.isCoreEnabled() && ShoppingConfigManager.getInstance().isPackageSupported(pkgName)) {
                mOmniBoxAreaParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else if (KssConfigManager.isCurrentPackageAllowed() && KssConfigManager.getInstance().getCardMode() == 3) {
                mOmniBoxAreaParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                mOmniBoxAreaParams.height = omniboxCallback.getHeight();
            }

            mOmniBoxAreaParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
            mOmniBoxAreaParams.leftMargin = omniboxCallback.getLeftMargin();
            mOmniBoxAreaParams.bottomMargin = provider.getTotalHeight() + provider.getBottomMargin() - omniboxCallback.getBottomOffset();
            mOmniBoxAreaParams.width = omniboxCallback.getWidth();
        }

        // Only shown areas raise the tops. The extract area alone raises them by its content
        // height and full height, the omnibox alone by its content and visible tops, and both
        // together by the larger of each pair. A content top of 1300 with extract content 100 and
        // omnibox content 150 gives 1150.
        if (null != extractCallback && extractCallback.isShown() && !(null != omniboxCallback && omniboxCallback.isShown())) {
            contentTop = contentTop - extractCallback.getContentHeight();
            visibleTop = visibleTop - extractCallback.getHeight();
        } else if (null != omniboxCallback && omniboxCallback.isShown() && !(null != extractCallback && extractCallback.isShown())) {
           contentTop = contentTop - getOmniboxContentTop(omniboxCallback);
           visibleTop = visibleTop - getOmniboxVisibleTop(omniboxCallback);
        } else if (null != omniboxCallback && omniboxCallback.isShown() && null != extractCallback && extractCallback.isShown()) {
           contentTop = contentTop - Math.max(extractCallback.getContentHeight(), getOmniboxContentTop(omniboxCallback));
           visibleTop = visibleTop - Math.max(extractCallback.getHeight(), getOmniboxVisibleTop(omniboxCallback));
        }

        // Stored for doDockComputeInsets; the touchable region spans the full width from the
        // content top to the screen bottom.
        mContentTopInsets = contentTop;
        mVisibleTopInsets = visibleTop;
        mTouchableRegion.set(0, contentTop, screenWidth, screenHeight);

        // Clears the widget manager's pending-relayout flag once the dock params are in place.
        Engine.getInstance().getWidgetManager().setRelayoutPending(false);
    }

    /**
     * True only when the engine is initialized, the current language id is "chinese_handwrite" and
     * the panel mode equals 2.
     */
    private boolean isHandWriteFullKeyboard(){
        if(!Engine.isInitialized()){
            return false;
        }
        String scheme = Engine.getInstance().getCurrentLanguageId();
        boolean isFullKeyboard = PaopaoPanelSettings.getPanelMode() == 2;
        return "chinese_handwrite".equals(scheme) && isFullKeyboard;
    }

    /**
     * Compute FullScreen mode LayoutParams
     */
    public void doComputeFullScreenLayoutParams(Context context,
                                                KeyboardPositionManager provider,
                                                ExtractViewCallback extractCallback) {
        // Works like the dock computation, but the window is only as tall as the input layout
        // rather than the full screen, there is no omnibox, and the extract area always uses its
        // own left margin.
        int screenWidth = DisplayUtils.getScreenWidth(context);
        int screenHeight = DisplayUtils.getScreenHeight(context);

        int inputWidth = provider.getScreenWidth();
        int inputHeight = provider.getFullHeight();

        int panelWidth = provider.getAvailableWidth();
        int panelHeight = provider.getTotalHeight();

        int contentTop = Math.max(screenHeight - inputHeight, 0);
        int visibleTop = contentTop;

        mWindowLayoutParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
        mWindowLayoutParams.width = screenWidth;
        mWindowLayoutParams.height = inputHeight;
        mWindowLayoutParams.leftMargin = 0;
        mWindowLayoutParams.bottomMargin = 0;

        mInputLayoutParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
        mInputLayoutParams.width = inputWidth;
        mInputLayoutParams.height = inputHeight;
        mInputLayoutParams.leftMargin = 0;
        mInputLayoutParams.bottomMargin = 0;

        int panelMarginLeft = provider.getLeftMargin();
        int panelMarginBottom = provider.getBottomMargin();
        mInputPanelParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
        mInputPanelParams.width = panelWidth;
        mInputPanelParams.height = panelHeight;
        mInputPanelParams.leftMargin = panelMarginLeft;
        mInputPanelParams.bottomMargin = panelMarginBottom;

        // Any non-null extract callback raises the tops, whether or not it reports itself shown.
        if (null != extractCallback) {
            mExtractAreaParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
            mExtractAreaParams.width = extractCallback.getWidth();
            mExtractAreaParams.height = extractCallback.getHeight();
            mExtractAreaParams.leftMargin = extractCallback.getLeftMargin();
            mExtractAreaParams.bottomMargin = inputHeight;
            contentTop = contentTop - extractCallback.getContentHeight();
            visibleTop = visibleTop - extractCallback.getHeight();
        }

        // Stored for the dock insets pass, which every fullscreen constant uses.
        mContentTopInsets = contentTop;
        mVisibleTopInsets = visibleTop;
        mTouchableRegion.set(0, contentTop, screenWidth, screenHeight);
    }

    /**
     * Pixel size of a dimension resource; it is the lower bound of the undock moveable region's
     * top before the extract and edit adjustments.
     */
    private int getMinWindowLayoutTop(Context context) {
        return context.getResources()
                .getDimensionPixelSize(R.dimen.window_input_layout_min_top_height);
    }

    /**
     * Reads the dock state on each call, so the height matches whichever arrow bar the current
     * mode shows.
     */
    private int getArrowBarHeight(Context context) {
        return DockStateManager.getInstance().isDockMode() ?
                context.getResources().getDimensionPixelSize(R.dimen.customize_collapse_item_height) :
                context.getResources().getDimensionPixelSize(R.dimen.window_function_bar_handle_height);
    }

    private int getArrowBarWidth(Context context) {
        return context.getResources().getDimensionPixelSize(R.dimen.window_function_bar_handle_width);
    }

    /**
     * Delegates to the dock state manager; the undock computation subtracts this from the moveable
     * top and adds it to the panel height.
     */
    private int getExtractEditAreaHeight() {
        return DockStateManager.getInstance().getExtractEditAreaHeight();
    }

    /**
     * Returns 0 unless a callback is given and the engine's window layout manager reports the
     * omnibox shown, so a hidden omnibox does not raise the dock tops.
     */
    private int getOmniboxContentTop(OmniboxSuggestionCallback omniboxCallback) {
        if (null == omniboxCallback || !isOmniboxVisible()) {
            return 0;
        }
        return omniboxCallback.getContentTop();
    }

    /**
     * Same guard as getOmniboxContentTop, for the visible top.
     */
    private int getOmniboxVisibleTop(OmniboxSuggestionCallback omniboxCallback) {
        if (null == omniboxCallback || !isOmniboxVisible()) {
            return 0;
        }
        return omniboxCallback.getVisibleTop();
    }

    /**
     * Returns false before the engine is initialized.
     */
    private boolean isOmniboxVisible() {
        if (!Engine.isInitialized()) {
            return false;
        }
        return Engine.getInstance().getWindowLayoutManager().isOmniboxShown();
    }

    /**
     * Default no-op; every constant overrides it to choose its layout pipeline.
     */
    public void onComputeLayoutParams(Context context,
                                      KeyboardPositionManager provider,
                                      ExtractViewCallback extractCallback,
                                      OmniboxSuggestionCallback omniboxCallback) {
    }

    /**
     * Default no-op; every constant overrides it to choose its insets pipeline.
     */
    public void onComputeInsets(WindowLayoutManager win,
                                Insets insets,
                                WindowInsetsHelper helper) {
    }
}
