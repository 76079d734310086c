/*
 * Manages the keyboard window's position, margins and zoom, mostly by delegating to a
 * KeyboardZoomProvider. The provider is held in a static field that each new instance replaces and
 * that the static isTooSmall also reads. Margin changes flow through setMargins or
 * setMarginsAndZoom to the provider; the provider is then reset and a cached layout state is
 * recomputed from the margins. refreshWidgets relayouts the engine's widgets and then notifies
 * LayoutListeners. Settings 392, 403 and 569 are read or rewritten when deciding whether to reset
 * the layout. A value of -1 (UNSET) for a margin or size means leave it unchanged.
 */
package com.daltedex.smartinput5.ui.control;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.daltedex.smartinput5.engine.Engine;
import com.daltedex.smartinput5.engine.Settings;
import com.daltedex.smartinput5.engine.WindowLayoutConfig;
import com.daltedex.smartinput5.func.AppEnvironment;
import com.daltedex.smartinput5.func.DeviceUtils;
import com.daltedex.smartinput5.ui.DisplayUtils;
import com.daltedex.smartinput5.ui.TopScrollView;
import com.daltedex.smartinput5.ui.layout.KeyboardLayoutView;

import java.util.ArrayList;

public class KeyboardPositionManager {
    private static final int ACTION_HIDE = 0;
    private static final int ACTION_SHOW = 1;
    private static final int UNSET = -1;
    /**
     * Static, so all instances and the static helpers share the provider most recently set by a
     * constructor or by setZoomProvider.
     */
    private static KeyboardZoomProvider zoomProvider;
    /**
     * Filled only on tablets, because addListener ignores every other device.
     */
    private ArrayList<LayoutListener> listeners;
    private Context context;
    private boolean isTablet;
    private KeyboardLayoutView layoutPanel;
    /**
     * Cached result of computeLayoutState, from 0 to 4; it changes only where updateLayoutState is
     * called, not on every margin setter.
     */
    private int layoutState;
    /**
     * When above 0, setMarginsAndZoom shrinks requested heights to 0.8333333 of their value.
     */
    private int scaleLevel;

    public KeyboardPositionManager(Context context) {
        this.context = context;
        // The provider comes from the current window layout config and is reset once before the
        // constructor returns.
        zoomProvider = WindowLayoutConfig.getCurrentWindowLayoutConfig().getKeyboardZoomProvider(context);
        this.isTablet = DeviceUtils.isTablet(context);
        listeners = new ArrayList<KeyboardPositionManager.LayoutListener>();
        resetProvider();
    }

    public void addListener(LayoutListener listener) {
        if (!isTablet) return;
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(LayoutListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    public void clearListeners() {
        listeners.clear();
    }

    /**
     * Fires onHidden without refreshing any widget, unlike updateAnchor.
     */
    public void dispatchHide() {
        dispatchToListeners(ACTION_HIDE);
    }

    private void dispatchToListeners(int action) {
        //making a temp collection to avoid Collection Modified exception
        ArrayList<LayoutListener> temp = new ArrayList<LayoutListener>(listeners);

        for (LayoutListener listener : temp) {
            if (action == ACTION_HIDE) listener.onHidden();
            else if (action == ACTION_SHOW) listener.onShown();
        }
    }

    /**
     * Nothing changes while docked. The bottom margin can change on its own, but left and right
     * are applied only as a pair, and only that pair triggers a provider reset and a layout-state
     * update.
     */
    public void setMargins(int left, int right, int bottom) {
        if (bottom != UNSET && !isDocked()) {
            setMargin("bottom", bottom);
        }

        if (left != UNSET && right != UNSET && !isDocked()) {
            setMargin("left", left);
            setMargin("right", right);
            resetProvider();
            updateLayoutState();
        }
    }

    public void setMarginsAndZoom(int height, int left, int right, int bottom) {
        // The scaling truncates: with scaleLevel 1 a height of 100 becomes 83. UNSET stays -1 and
        // is passed on unscaled.
        if (scaleLevel > 0 && height != UNSET) {
            height = (int) (0.8333333f * height);
        }
        setHeight(height);
        // All four values go to the provider first. The setters below then reapply the bottom
        // margin only if it differs from the provider's value, and left and right only if
        // fitsInLayout accepts them.
        applyMargins(height, left, right, bottom);
        if (bottom != UNSET && !isDocked() && zoomProvider.getBottomMargin() != bottom) {
            setMargin("bottom", bottom);
        }

        if (left != UNSET && right != UNSET && !isDocked() && fitsInLayout(left, right, bottom)) {
            setMargin("left", left);
            setMargin("right", right);
            resetProvider();
            updateLayoutState();
        }
    }

    public void resetLayout() {
        // The provider is released even when no adjustment follows.
        releaseProvider();
        if (!shouldAdjustLayout()) return;
        if (SpecialEdgeDevice.isSpecialEdgeDevice(context))
            Settings.getInstance().setBoolSetting(403, true, false);
        // Setting 392 is cleared, and on special edge devices setting 403 is set, before the
        // margin check, so both change even when the method returns next.
        Settings.getInstance().setBoolSetting(392, false, false);
        // A positive margin sum stops here; only with every margin summing to zero or less is
        // setting 569 reset to 0 and the provider reset.
        if (getLeftMargin() + getRightMargin() + getBottomMargin() > 0) return;
        Settings.getInstance().setIntSetting(569, 0, false);
        resetProvider();
    }

    public void setZoomProvider(KeyboardZoomProvider provider) {
        zoomProvider = provider;
    }

    public void refresh() {
        zoomProvider.refresh();
    }

    private void setHeight(int height) {
        zoomProvider.setHeight(height);
    }

    private void applyMargins(int height, int left, int right, int bottom) {
        zoomProvider.setMargins(height, left, right, bottom);
    }

    private void setMargin(String side, int value) {
        zoomProvider.setMarginValue(side, value);
    }

    /**
     * True only when dock setting 392 is on or the toolbar is shown, the left, right and top
     * paddings sum above 0, and, with docking on, the margins sum to 0 or less. A shown toolbar
     * additionally requires setting 569 to be 0 or 1.
     */
    private boolean shouldAdjustLayout() {
        boolean isDockEnabled = Settings.getInstance().getBoolSetting(392);
        boolean toolbarShown = AppEnvironment.getInstance().getToolbarManager().toolbar.isShown();

        if (!isDockEnabled && !toolbarShown) return false;

        if ((getPaddingRight() + getPaddingLeft() + getPaddingTop()) <= 0) return false;

        int bottom = getMargin("bottom");
        int left = getMargin("left");
        int right = getMargin("right");

        if (isDockEnabled && (bottom + left + right) > 0) return false;

        int layoutMode = Settings.getInstance().getIntSetting(569);

        if (toolbarShown) {
            if (layoutMode == 0 || layoutMode == 1)
                return true;
        } else {
            return true;
        }
        return false;
    }

    /**
     * The same reset-then-recompute step that setMargins runs after a horizontal change.
     */
    public void relayout() {
        resetProvider();
        updateLayoutState();
    }

    public void resetProvider() {
        zoomProvider.reset();
    }

    private int getMargin(String param) {
        return zoomProvider.getMargin(param);
    }

    private void releaseProvider() {
        zoomProvider.release();
    }

    public void restoreDefaults() {
        // Zeroes the three margins on the provider without resetting it or recomputing the layout
        // state; skipped until Settings is initialized.
        if (Settings.isInitialized()) {
            setMargin("left", 0);
            setMargin("right", 0);
            setMargin("bottom", 0);
        }
    }

    public void applyPosition(boolean toRight) {
        // Moves the whole horizontal margin to one side: left 30 and right 10 with toRight give
        // left 0 and right 40.
        int sum = getLeftMargin() + getRightMargin();
        int left = 0;
        int right = 0;

        if (toRight) {
            right += sum;
        } else {
            left += sum;
        }
        // Height and bottom are UNSET, so only the horizontal margins change.
        setMarginsAndZoom(-1, left, right, -1);
        refreshWidgets(ACTION_SHOW);
    }

    public void updateAnchor() {
        // States 0 and 1 have no horizontal margin; onWindowChanged recomputes the state whenever
        // the provider reports undocked.
        boolean fixed = getLayoutState() == 0 || getLayoutState() == 1;
        onWindowChanged(!fixed);
        refreshWidgets(ACTION_HIDE);
    }

    public void refreshWidgets(int action) {
        Engine.getInstance().getWidgetManager().updateFloatingWindows();
        Engine.getInstance().getWidgetManager().updatePopups();
        Engine.getInstance().getWidgetManager().reloadWidgets();
        Engine.getInstance().getWidgetManager().getTopBar().relayout();
        Engine.getInstance().getWidgetManager().updateOverlays();
        Engine.getInstance().updateResult(17, -1);

        View candidates = Engine.getInstance().getWidgetManager().getTopView();
        if (candidates instanceof TopScrollView) {
            ((TopScrollView) candidates).refreshScroll();
        }
        // Listeners run last, after every widget above has been refreshed.
        dispatchToListeners(action);
    }

    /**
     * Only reapplyMargins calls this, with forceFullWitdh true. A -1 margin keeps the panel's
     * current value.
     */
    private void layoutWindow(int width, int height, int left, int right, int bottom, boolean forceFullWitdh) {
        View panel = Engine.getInstance().getWindowLayoutManager().getInputPanel();
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // The panel's params must be MarginLayoutParams, or this cast throws.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) panel.getLayoutParams();

        if (left != UNSET) {
            params.leftMargin = left;
        }
        if (right != UNSET) {
            params.rightMargin = right;
        }
        if (bottom != UNSET) {
            params.bottomMargin = bottom;
        }

        if (forceFullWitdh) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            if (width != UNSET) {
                params.width = width;
            } else {
                // Without an explicit width, only positive margins are subtracted: a 1080 px
                // screen with leftMargin 100 and rightMargin 0 gives 980.
                params.width = screenWidth - (params.leftMargin > 0 ? params.leftMargin : 0) - (params.rightMargin > 0 ? params.rightMargin : 0);
            }
        }
        // Frame and linear parents anchor the panel to the bottom edge; any other params type
        // keeps its own gravity.
        if (params instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) params).gravity = Gravity.BOTTOM;
        } else if (params instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) params).gravity = Gravity.BOTTOM;
        }


        panel.setLayoutParams(params);
        panel.invalidate();
        panel.bringToFront();
    }

    public void updateLayout() {
        updateLeftVisibility();
        updateRightVisibility();
    }

    public KeyboardLayoutView getLayoutPanel() {
        // Looked up lazily and cached; it stays null until the Engine is initialized.
        if (this.layoutPanel == null) {
            if (Engine.isInitialized())
                this.layoutPanel = (KeyboardLayoutView) Engine.getInstance().getWindowLayoutManager().getInputBackView();
        }
        return this.layoutPanel;
    }

    private void updateLeftVisibility() {
        int visibility = isLeftVisible() ? View.VISIBLE : View.GONE;
        KeyboardLayoutView layoutPanel = getLayoutPanel();
        if (layoutPanel != null) {
            layoutPanel.setLeftVisibility(visibility);
        }
    }

    private void updateRightVisibility() {
        int visibility = isRightVisible() ? View.VISIBLE : View.GONE;
        KeyboardLayoutView layoutPanel = getLayoutPanel();
        if (layoutPanel != null) {
            layoutPanel.setRightVisibility(visibility);
        }
    }

    public double getZoomRatio() {
        return zoomProvider.getZoomRatio();
    }

    public double getZoomLimit() {
        return zoomProvider.getZoomLimit();
    }

    /**
     * Never exceeds the default zoom: a ratio of 1.2 with a default of 1.0 gives 1.0.
     */
    public double getEffectiveZoom() {
        return Math.min(getZoomRatio(), getDefaultZoom());
    }

    public void setZoomRatio(double ratio) {
        zoomProvider.setZoomRatio(ratio);
    }

    public double getDefaultZoom() {
        String currentLanguage = Engine.getInstance().getCurrentLanguageId();
        // Chinese handwriting bypasses the provider and uses zoom 1.0.
        if(TextUtils.equals(currentLanguage, "chinese_handwrite")) {
            return 1.0d;
        }

        return zoomProvider.getDefaultZoom();
    }

    public int getLeftMargin() {
        return zoomProvider.getLeftMargin();
    }

    public int getTopMargin() {
        return zoomProvider.getTopMargin();
    }

    public int getRightMargin() {
        return zoomProvider.getRightMargin();
    }

    public int getBottomMargin() {
        return zoomProvider.getBottomMargin();
    }

    public void setMarginValue(String side, int value) {
        zoomProvider.setMarginValue(side, value);
    }

    public void reapplyMargins() {
        // Pushes the provider's margins onto the input panel and forces it to full width.
        layoutWindow(UNSET, UNSET, getLeftMargin(), getRightMargin(), getBottomMargin(), true);
    }

    public int getScaleLevel() {
        return scaleLevel;
    }

    public void setScaleLevel(int scaleLevel) {
        this.scaleLevel = scaleLevel;
    }

    public boolean isDocked() {
        return zoomProvider.isDocked();
    }

    public boolean fitsInLayout(int left, int right, int bottom) {
        return zoomProvider.fitsInLayout(left, right, bottom);
    }

    public boolean hasOffset() {
        // True for any positive horizontal margin or any default zoom other than 1.0; a bottom
        // margin alone does not count.
        return getLeftMargin() > 0 || getRightMargin() > 0 || getDefaultZoom() != 1.0d;
    }

    public int getTotalHeight() {
        // Keyboard height, plus the top bar when candidates are shown, plus the toolbar and
        // function bar heights when a function bar exists.
        int height = Engine.getInstance().getWidgetManager().getKeyboardView().getKeyboard().getHeight();
        if (Engine.getInstance().getWindowLayoutManager().isCandidatesShown()) {
            height += Engine.getInstance().getWidgetManager().getTopBar().getHeight();
        }
        if (Engine.getInstance().getWidgetManager().getFunctionBar() != null) {
            height += getExtraHeight();
        }
        return height;
    }

    public void onWindowChanged(boolean isDocked) {
        if (this.isDocked()) return;
        updateLayoutState();
    }

    public int getAvailableWidth() {
        // Screen width less both margins, e.g. 1080 - 100 - 0 = 980.
        return DisplayUtils.getScreenWidth(context) - getLeftMargin() - getRightMargin();
    }

    public int getExtraHeight() {
        int extraHeight = 0;
        if (AppEnvironment.isInitialized()) {
            if (AppEnvironment.getInstance().getToolbarManager().toolbar.isShown()) {
                extraHeight += AppEnvironment.getInstance().getToolbarManager().toolbar.getHeight();
            }
        }
        // With no function bar the result is 0, even if the toolbar is shown.
        if (Engine.getInstance().getWidgetManager().getFunctionBar() == null) {
            return 0;
        }
        extraHeight += Engine.getInstance().getWidgetManager().getFunctionBar().getHeight();
        return extraHeight;
    }

    public boolean isTablet() {
        return isTablet;
    }

    private void setLayoutState(int layoutState) {
        this.layoutState = layoutState;
    }

    private int computeLayoutState() {
        // 0 means no margins; 1 means only a nonzero bottom; 2 means a right margin with left
        // exactly 0; 3 means a left margin with right exactly 0; 4 covers everything else, e.g.
        // left 20 and right 20.
        if (getLeftMargin() <= 0 && getRightMargin() <= 0) {
            if (getBottomMargin() == 0) return 0;
            else return 1;
        }
        if (getLeftMargin() == 0) return 2;
        if (getRightMargin() == 0) return 3;
        return 4;
    }

    public boolean isLeftVisible() {
        return zoomProvider.isLeftVisible();
    }

    public boolean isRightVisible() {
        return zoomProvider.isRightVisible();
    }

    public int getLayoutState() {
        return layoutState;
    }

    private void updateLayoutState() {
        setLayoutState(computeLayoutState());
    }

    public void refreshLayoutPanel() {
        KeyboardLayoutView layoutPanel = getLayoutPanel();
        if (layoutPanel != null) {
            layoutPanel.refresh();
        }
    }

    public void setVisible(boolean visible) {
        // When applyVisibility returns false both side panels are hidden; otherwise each follows
        // the provider's left or right flag.
        if (zoomProvider.applyVisibility(visible)) {
            updateLeftVisibility();
            updateRightVisibility();
        } else {
            KeyboardLayoutView layoutPanel = getLayoutPanel();
            if (layoutPanel != null) {
                layoutPanel.setLeftVisibility(View.GONE);
                layoutPanel.setRightVisibility(View.GONE);
            }
        }
    }

    public int getFullHeight() {
        return getTotalHeight() + getBottomMargin();
    }

    public int getScreenWidth() {
        return DisplayUtils.getScreenWidth(context);
    }

    public int getPaddingLeft() {
        return zoomProvider.getLeftPadding();
    }

    public int getPaddingTop() {
        return zoomProvider.getTopPadding();
    }

    public int getPaddingRight() {
        return zoomProvider.getRightPadding();
    }

    public void reset() {
    }

    /**
     * Returns currentValue untouched for null input, fewer than two values, or values that
     * decrease anywhere. Otherwise getClosest snaps down and false snaps up.
     */
    public static int snapToGrid(int[] values, boolean getClosest, int currentValue) {
        if (values == null) return currentValue;
        if (values.length <= 1) return currentValue;
        if (!isSorted(values, getClosest)) return currentValue;

        return getClosest ? snapFloor(values, currentValue) : snapCeil(values, currentValue);
    }

    private static boolean isSorted(int[] values, boolean ascending) {
        // Equal neighbours pass; only an element larger than the one after it fails.
        for (int i = 0, l = values.length - 1; i < l; i++) {
            int delta = values[i] - values[i + 1];
            if (delta > 0) return false;
        }
        return true;
    }

    /**
     * With {10, 20, 30}, 25 gives 20 and 5 gives 10, while 35 stays 35 because values at or past
     * the last step are returned as they are.
     */
    private static int snapFloor(int[] values, int currentValue) {
        if (currentValue <= values[0]) return values[0];
        if (currentValue >= values[values.length - 1]) return currentValue;

        for (int i = 0, l = values.length - 1; i < l; i++) {
            if (currentValue >= values[i] && currentValue < values[i + 1]) return values[i];
        }

        return currentValue;
    }

    /**
     * With {10, 20, 30}, 25 gives 30 and 35 gives 30, while 5 stays 5 because values at or below
     * the first step are returned as they are.
     */
    private static int snapCeil(int[] values, int currentValue) {
        if (currentValue <= values[0])
            return currentValue;
        if (currentValue >= values[values.length - 1])
            return values[values.length - 1];

        for (int i = 0, l = values.length - 1; i < l; i++) {
            if (currentValue > values[i] && currentValue <= values[i + 1])
                return values[i + 1];
        }

        return currentValue;
    }


    //Gets a good approximation to how wide keys are on the current keyboard
    public int getKeyWidth() {
        return getScreenWidth() / 10;
    }

    public static boolean shouldUseCompactLayout() {
        if (!Engine.isInitialized()) return false;

        // Floating and one-handed modes are never compact; otherwise landscape, handwriting or a
        // split keyboard each make it compact.
        if (KeyboardModeUtils.isFloatingMode() || KeyboardModeUtils.isOneHandedMode())
            return false;

        boolean landscape = Engine.getInstance().getIms().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        boolean isHandwriting = TextUtils.equals(Engine.getInstance().getCurrentLanguageId(), "chinese_handwrite");
        boolean keyboardSplit = KeyboardSplitHelper.isSplitKeyboard();

        return landscape || isHandwriting || keyboardSplit;
    }

    public static boolean isTooSmall(Context context, int width, int height, int minKeyWidth) {
        // Landscape, or a missing shared provider, never counts as too small.
        boolean isLandscape = Engine.isInitialized() && Engine.getInstance().getIms().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (isLandscape) {
            return false;
        }
        if(zoomProvider == null) {
            return false;
        }
        // The condition groups as (width above left padding) or (height above top padding); if
        // neither holds, the size is accepted.
        if (zoomProvider != null && width > zoomProvider.getLeftPadding()
                || height > zoomProvider.getTopPadding()) {
            // The threshold is a tenth of the screen width: on a 1080 px screen, a width or height
            // under 108 is too small.
            int minWidth = Math.min(DisplayUtils.getScreenWidth(context), DisplayUtils.getScreenWidth(context)) / 10;
            if (width < minWidth) {
                return true;
            }
            if (height < minWidth) {
                return true;
            }
        }

        return false;
    }

    public int getOffsetY() {
        return zoomProvider.getOffsetY();
    }

    public int getSplitOffset() {
        return zoomProvider.getSplitOffset();
    }


    /**
     * Notified through dispatchToListeners: onShown from applyPosition, and onHidden from
     * updateAnchor and dispatchHide.
     */
    public static interface LayoutListener {
        public void onShown();

        public void onHidden();

    }
}
