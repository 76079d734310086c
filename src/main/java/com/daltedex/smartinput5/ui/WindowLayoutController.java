/*
 * Holds the keyboard's views and popups for the engine. The soft keyboard view and the position
 * manager are made at construction, and every other widget on first request. The top bar serves as
 * the top view, the candidate container and the window layout's candidates view. reloadWidgets
 * merges relayout requests into one main-thread pass that reloads the keyboard view and then
 * updates the window layout. The URL navigator is added to or removed from the window layout's
 * external panel according to the editor's input type, and while it is present it takes the page
 * keys.
 */
package com.daltedex.smartinput5.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.daltedex.boomtext.BoomTextManager;
import com.daltedex.smartinput5.engine.Engine;
import com.daltedex.smartinput5.func.AppEnvironment;
import com.daltedex.smartinput5.func.paopaopanel.PaopaoPanelPopup;
import com.daltedex.smartinput5.func.smileypanel.widget.SmileyDrawer;
import com.daltedex.smartinput5.handwrite.HandWriteView;

import com.daltedex.smartinput5.ui.control.KeyboardPositionManager;
import com.daltedex.smartinput5.urlnavigator.UrlNavigatorPanel;

/**
 * The widget manager: it owns the keyboard's widgets (the soft keyboard view, the candidates
 * container, the top bar) and their position manager.
 */
public class WindowLayoutController {
    private final Context mContext;
    /**
     * Made in the constructor, so getKeyboardView never returns null, unlike the widgets below
     * that are made on first request.
     */
    private final SoftKeyboardView mSoftKeyboardView;
    private final KeyboardPositionManager mKeyboardPositionManager;

    public WindowLayoutController(Context context) {
        mContext = context;
        mSoftKeyboardView = new SoftKeyboardView(context);
        mKeyboardPositionManager = new KeyboardPositionManager(context);
    }

    public SoftKeyboardView getKeyboardView() {
        return mSoftKeyboardView;
    }

    public KeyboardPositionManager getKeyboardPositionManager() {
        return mKeyboardPositionManager;
    }

    private FunctionBar mTopBar;
    private SmartWidget mSmartWidget;
    private boolean mRelayoutPending;
    /**
     * Bound to the main looper, so the posted relayout runs on the UI thread whichever thread
     * called reloadWidgets.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /** The bar with the candidates at the top of the keyboard; the window layout places it. */
    public FunctionBar getTopBar() {
        if (mTopBar == null) mTopBar = new FunctionBar(mContext);
        return mTopBar;
    }

    /**
     * A bar of its own beside the top bar, whose height the keyboard adds to the top bar's; this
     * keyboard has none, so the top bar's height is counted once.
     */
    public FunctionBar getFunctionBar() { return null; }

    public View getTopView() { return getTopBar(); }

    /**
     * The top view and the candidate container are the same bar object.
     */
    public View getCandidateContainer() { return getTopBar(); }

    /** Puts the top bar into the window's candidates area and shows it. */
    public void showTopBar() {
        // Needs an initialised engine; the view handed over is the top bar itself.
        WindowLayoutManager windowLayout = Engine.getInstance().getWindowLayoutManager();
        windowLayout.setCandidatesView(getTopView());
        windowLayout.setCandidatesShown(true);
    }

    public BoomTextManager getBoomTextManager() {
        return BoomTextManager.getInstance(mContext);
    }

    public SmartWidget getSmartWidget() {
        if (mSmartWidget == null) mSmartWidget = new SmartWidget(mContext);
        return mSmartWidget;
    }

    /** Set while a relayout of the window is asked for and has not run yet. */
    public void setRelayoutPending(boolean pending) {
        // While this is true, reloadWidgets returns at once; the posted pass sets it back to false
        // before it does its work.
        mRelayoutPending = pending;
    }

    /**
     * Loads the keyboard and lays the window out again for the keyboard's new mode or position;
     * calls in a row run once.
     */
    public void reloadWidgets() {
        // For example, with three calls before the main thread runs, the first posts, the other
        // two see the flag and return, and one reload runs.
        if (mRelayoutPending) return;
        mRelayoutPending = true;
        mHandler.post(() -> {
            // Cleared first, so calls made during or after this pass post a new one.
            mRelayoutPending = false;
            // The view reloads for its current width and split mode first, and the window layout
            // updates afterwards, if the engine exists.
            mSoftKeyboardView.reload();
            if (Engine.isInitialized()) Engine.getInstance().getWindowLayoutManager().updateLayout();
        });
    }

    /** The windows floating over the keyboard follow its new position. */
    public void updateFloatingWindows() {
        // Without an initialised environment, no floating window moves.
        if (AppEnvironment.isInitialized()) AppEnvironment.getInstance().getFloatingPanel().update();
    }

    public void updatePopups() {
        // Creates the widget if needed; PopupWindow.update reapplies its current settings only
        // while it is showing.
        getSmartWidget().update();
    }

    public void updateOverlays() {
        // Only requests a layout of the overlay view; its size or place changes on the next layout
        // pass.
        getBoomTextManager().getBoomTextView().requestLayout();
    }

    // The smiley pad over the keyboard, and what it asks of the keyboard's widgets.
    private SmileyDrawer mSmileyDrawer;
    private CandidateManager mCandidateManager;
    private KeyboardTouchHandler mKeyboardTouchHandler;
    private PaopaoPanelPopup mPaopaoPopup;
    private HandWriteView mHandWriteHalfView;
    private HandWriteView mHandWriteView;

    /** The smiley pad, made the first time it is asked for, after the window layout. */
    public SmileyDrawer getSmileyDrawer() {
        if (mSmileyDrawer == null) mSmileyDrawer = new SmileyDrawer(mContext);
        return mSmileyDrawer;
    }

    public CandidateManager getCandidateManager() {
        if (mCandidateManager == null) mCandidateManager = new CandidateManager();
        return mCandidateManager;
    }

    public KeyboardTouchHandler getKeyboardTouchHandler() {
        // The handler works on the keyboard view made in the constructor, so one handler serves
        // every touch.
        if (mKeyboardTouchHandler == null) mKeyboardTouchHandler = new KeyboardTouchHandler(mSoftKeyboardView);
        return mKeyboardTouchHandler;
    }

    /** The paopao panel's popup; made only when create is set. */
    public PaopaoPanelPopup getPaopaoPopup(boolean create) {
        // With create false an absent popup stays null, which lets callers check for it without
        // making one.
        if (mPaopaoPopup == null && create) mPaopaoPopup = new PaopaoPanelPopup(mContext);
        return mPaopaoPopup;
    }

    public HandWriteView getHandWriteHalfView() {
        // The half-screen and full handwriting views are separate instances, each made on first
        // request.
        if (mHandWriteHalfView == null) mHandWriteHalfView = new HandWriteView(mContext);
        return mHandWriteHalfView;
    }

    public HandWriteView getHandWriteView() {
        if (mHandWriteView == null) mHandWriteView = new HandWriteView(mContext);
        return mHandWriteView;
    }

    /** The pad covers the keyboard: the popups over the keys close. */
    public void onSmileyPanelShown() {
        // Only the suggestion popup closes, and hide does nothing when it is not showing.
        getSmartWidget().hide();
    }

    // URL navigator
    /** UrlNavigatorPanel's actions for the page keys. */
    public static final int ACTION_PAGE_UP = 0x320008;
    public static final int ACTION_PAGE_DOWN = 0x320009;
    private UrlNavigatorPanel mUrlNavigatorPanel;

    /**
     * In a field for a web address the navigator page takes the keyboard's place, until an address
     * is chosen on it; in any other field it goes.
     */
    public void updateUrlNavigator(EditorInfo info) {
        // Class and variation bits are kept and flag bits dropped. For example, a URI text field
        // with auto-correct flags still gives TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_URI; a null
        // info gives 0 and hides the page.
        int type = info == null ? 0 : info.inputType & (InputType.TYPE_MASK_CLASS | InputType.TYPE_MASK_VARIATION);
        if (type != (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI)) {
            hideUrlNavigator();
        } else if (mUrlNavigatorPanel == null) {
            mUrlNavigatorPanel = new UrlNavigatorPanel();
            Engine.getInstance().getWindowLayoutManager().setExternalPanelView(mUrlNavigatorPanel.createView(mContext));
        }
    }

    /** Gives the keyboard back in the navigator page's place. */
    public void hideUrlNavigator() {
        if (mUrlNavigatorPanel != null) {
            // The panel is destroyed and the field set to null before the window layout hides it,
            // so a later URL field builds a new one.
            mUrlNavigatorPanel.destroy();
            mUrlNavigatorPanel = null;
            Engine.getInstance().getWindowLayoutManager().hideExternalPanelInGame();
        }
    }

    /** While the navigator page is shown, the page keys scroll it. */
    public boolean onUrlNavigatorKey(int keyCode) {
        // Returns false for any other key, or when no page is shown, so the caller can handle the
        // key itself.
        if (mUrlNavigatorPanel == null
                || (keyCode != KeyEvent.KEYCODE_PAGE_UP && keyCode != KeyEvent.KEYCODE_PAGE_DOWN)) {
            return false;
        }
        // Maps Android's page keys to the navigator's own action codes.
        mUrlNavigatorPanel.handleAction(keyCode == KeyEvent.KEYCODE_PAGE_UP ? ACTION_PAGE_UP : ACTION_PAGE_DOWN);
        return true;
    }
}
