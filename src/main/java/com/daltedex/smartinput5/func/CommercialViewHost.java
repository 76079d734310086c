/*
 * Keeps two views: the omnibox, placed through WindowLayoutManager and toggled by its visibility,
 * and a full-window FrameLayout that stays hidden until the SearchPanelController uses it. mShown
 * records whether the commercial side wants the omnibox, while the panel's showing state decides
 * whether it may be visible right now. prepare hides the omnibox and release puts it back as
 * mShown says. Every visibility change is followed by updateLayout, so the window layout measures
 * again.
 */
package com.daltedex.smartinput5.func;

import android.graphics.Rect;
import android.inputmethodservice.InputMethodService;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputConnection;
import android.widget.FrameLayout;

import com.daltedex.smartinput5.engine.Engine;
import com.daltedex.smartinput5.ui.WindowLayoutManager;
import com.daltedex.touchpal.commercial.core.CommercialManager;
import com.daltedex.touchpal.commercial.core.noop.NoopHost;
import com.daltedex.touchpal.commercial.suggestion.base.OmniboxSuggestionCallback;
import com.daltedex.touchpal.commercial.suggestion.config.GosConfigManager;
import com.daltedex.touchpal.commercial.suggestion.config.GosLauncher;
import com.daltedex.touchpal.commercial.suggestion.config.SearchPanelController;
import com.daltedex.touchpal.commercial.suggestion.config.ShoppingConfigManager;
import com.daltedex.touchpal.commercial.suggestion.data.base.IOmniboxData;
import com.daltedex.touchpal.commercial.suggestion.ui.webmixkss.OmniboxView;

/**
 * The keyboard's side of the commercial suggestions (CommercialManager.setHost, by
 * TouchPalIMEImpl): it shows the omnibox (OmniboxView, which follows the editor's text) in the
 * window layout's omnibox area while the commercial part shows suggestions, puts a chosen text in
 * the editor or opens a chosen page, and hosts the full search panel (SearchPanelController) in a
 * container over the window, above the keyboard. While the panel shows, the omnibox steps aside
 * and the whole screen takes touches. The host joins the engine and shopping configs to the
 * configs' daily refresh.
 */
public class CommercialViewHost extends NoopHost implements OmniboxSuggestionCallback, OmniboxView.Listener {
    private final InputMethodService mIms;
    private final OmniboxView mOmnibox;
    private final FrameLayout mContainer;
    /**
     * Made on the first getController and reused after that.
     */
    private SearchPanelController mController;
    /**
     * Set by the panel; while it is non-null, computeInsets makes its rectangle the touchable
     * region.
     */
    private SearchPanelController.RectProvider mRectProvider;
    /**
     * What show and hide last asked for; release and getContentTop follow it even while the panel
     * keeps the omnibox hidden.
     */
    private boolean mShown;

    public CommercialViewHost(InputMethodService ims) {
        mIms = ims;
        mOmnibox = new OmniboxView(ims, this);
        mContainer = new FrameLayout(ims);
        // Starts GONE so the full-window container takes no space and no touches until the panel
        // uses it; the window layout view must be a ViewGroup, or the cast below fails.
        mContainer.setVisibility(View.GONE);
        ((ViewGroup) getWindowLayoutManager().getWindowLayoutView()).addView(mContainer,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // From here the omnibox receives the commercial text updates until destroy removes it.
        CommercialManager.getInstance().addTextListener(mOmnibox);
        // The results are dropped; the calls only reach both config managers while the host is
        // built.
        GosConfigManager.getInstance();
        ShoppingConfigManager.getInstance();
    }

    private WindowLayoutManager getWindowLayoutManager() {
        return Engine.getInstance().getWindowLayoutManager();
    }

    /** The omnibox joins the omnibox area the first time, and shows again after a hide. */
    @Override
    public void show() {
        mShown = true;
        WindowLayoutManager manager = getWindowLayoutManager();
        // No parent means the omnibox has never been placed, so it is handed to the layout
        // manager; later calls only change its visibility.
        if (mOmnibox.getParent() == null) {
            manager.setOmniboxView(mOmnibox, this);
        } else if (!manager.isOmniboxShown() && !isShowing()) {
            manager.setOmniboxVisibility(View.VISIBLE);
            manager.updateLayout();
        }
    }

    @Override
    public void hide() {
        mShown = false;
        setOmniboxShown(false);
    }

    private void setOmniboxShown(boolean shown) {
        WindowLayoutManager manager = getWindowLayoutManager();
        // Acts only when the omnibox is placed and its state differs, so repeated calls cause no
        // extra relayout.
        if (mOmnibox.getParent() != null && manager.isOmniboxShown() != shown) {
            manager.setOmniboxVisibility(shown ? View.VISIBLE : View.GONE);
            manager.updateLayout();
        }
    }

    /** Closes the search panel and the omnibox, as when the editor loses the keyboard. */
    @Override
    public void dismiss() {
        // The panel is hidden first and the omnibox is emptied; then hide clears mShown, so a
        // later release cannot bring the omnibox back.
        if (isShowing()) {
            mController.hide();
        }
        mOmnibox.clear();
        hide();
    }

    /** The commercial configs size the omnibox. */
    @Override
    public void refresh() {
        getWindowLayoutManager().updateLayout();
    }

    @Override
    public SearchPanelController getController() {
        // Built lazily, so a host whose panel is never opened never creates one.
        if (mController == null) {
            mController = new SearchPanelController(mIms);
        }
        return mController;
    }

    @Override
    public ViewGroup getContainer() {
        return mContainer;
    }

    /** The panel ends above the keyboard. */
    @Override
    public int getOffset() {
        // The input view's current height, which is 0 before that view is laid out.
        return getWindowLayoutManager().getInputLayoutView().getHeight();
    }

    @Override
    public void prepare() {
        setOmniboxShown(false);
    }

    @Override
    public void release() {
        // Restores the omnibox to whatever show or hide last asked, not simply to visible.
        setOmniboxShown(mShown);
    }

    @Override
    public boolean isShowing() {
        // False until a controller exists, so show works before the panel has ever opened.
        return mController != null && mController.isShowing();
    }

    @Override
    public void setRectProvider(SearchPanelController.RectProvider rectProvider) {
        // Null clears it, and computeInsets then leaves the insets untouched.
        mRectProvider = rectProvider;
        getWindowLayoutManager().updateLayout();
    }

    /** While the search panel shows, its rectangle (the whole screen) takes touches. */
    public void computeInsets(InputMethodService.Insets insets) {
        if (mRectProvider != null) {
            Rect rect = mRectProvider.getRect();
            // Region mode makes only touchableRegion take touches, so with a whole-screen
            // rectangle nothing passes to the app below.
            insets.touchableInsets = InputMethodService.Insets.TOUCHABLE_INSETS_REGION;
            insets.touchableRegion.set(rect);
        }
    }

    /** The keyboard goes: the omnibox stops following the text. */
    public void destroy() {
        // dismiss runs first, so the panel and omnibox are closed before the omnibox stops
        // listening and is released.
        dismiss();
        CommercialManager.getInstance().removeTextListener(mOmnibox);
        mOmnibox.release();
    }

    @Override
    public void onSuggestionChosen(IOmniboxData item) {
        // No link means a plain text suggestion: the editor's whole text is selected and replaced
        // by the title, with the cursor placed after it.
        if (TextUtils.isEmpty(item.getLink())) {
            InputConnection ic = mIms.getCurrentInputConnection();
            if (ic != null) {
                ic.performContextMenuAction(android.R.id.selectAll);
                ic.commitText(item.getTitle(), 1);
            }
        } else {
            // A linked suggestion opens its link with no query.
            GosLauncher.open(mIms, item.getLink(), null);
        }
    }

    @Override
    public void onSearch(String query) {
        // The query is stored before the panel shows, so it is already in place when the panel
        // opens.
        CommercialManager.getInstance().getSettings().setPendingQuery(query);
        getController().show();
    }

    // The omnibox's place: the keyboard's width, above it, as high as its rows.

    @Override
    public int getWidth() {
        // The full display width in pixels, not the width of the keyboard's view.
        return mIms.getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public int getHeight() {
        // Measured at the screen width with an unspecified height, which gives the omnibox's
        // natural height at that width even before it is ever laid out.
        mOmnibox.measure(View.MeasureSpec.makeMeasureSpec(getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return mOmnibox.getMeasuredHeight();
    }

    @Override
    public int getLeftMargin() {
        return 0;
    }

    @Override
    public boolean isShown() {
        return mShown;
    }

    @Override
    public void setCandidatesView(View view) {
    }

    @Override
    public void setCandidatesShown(boolean shown) {
    }

    /**
     * These report the omnibox's laid-out bounds and padding within its parent; the bounds are all
     * 0 before its first layout.
     */
    @Override
    public int getOmniboxLeft() {
        return mOmnibox.getLeft();
    }

    @Override
    public int getOmniboxTop() {
        return mOmnibox.getTop();
    }

    @Override
    public int getOmniboxRight() {
        return mOmnibox.getRight();
    }

    @Override
    public int getOmniboxBottom() {
        return mOmnibox.getBottom();
    }

    /**
     * The laid-out height, unlike getHeight, which measures the view afresh.
     */
    @Override
    public int getOmniboxHeight() {
        return mOmnibox.getHeight();
    }

    @Override
    public int getOmniboxPaddingLeft() {
        return mOmnibox.getPaddingLeft();
    }

    @Override
    public int getOmniboxPaddingTop() {
        return mOmnibox.getPaddingTop();
    }

    @Override
    public int getOmniboxPaddingRight() {
        return mOmnibox.getPaddingRight();
    }

    @Override
    public int getOmniboxPaddingBottom() {
        return mOmnibox.getPaddingBottom();
    }

    /**
     * Empties the omnibox without changing whether it is shown.
     */
    @Override
    public void resetOmnibox() {
        mOmnibox.clear();
    }

    /** The omnibox holds no text of its own to edit. */
    @Override
    public boolean isExtractEditable() {
        return false;
    }

    @Override
    public int getBottomOffset() {
        return 0;
    }

    /** The app's content moves up by the omnibox's height, so that the omnibox hides none of it. */
    @Override
    public int getContentTop() {
        // 0 while the omnibox is not wanted; otherwise its measured height, so a 120 px omnibox
        // gives 120.
        return mShown ? getHeight() : 0;
    }

    @Override
    public int getVisibleTop() {
        // The same value as getContentTop.
        return getContentTop();
    }
}
