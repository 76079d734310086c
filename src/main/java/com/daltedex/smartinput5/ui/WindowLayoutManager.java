/*
 * Builds and runs the input method's window view tree, which is inflated once from two layouts. It
 * places content views (keyboard, candidates, extract, extract edit, omnibox, two external panels)
 * into fixed containers, detaching each view from any earlier parent first. updateLayout caches
 * orientation, hard key state and layout mode, picks a WindowLayoutParameters object for them, and
 * applies the layout params it computes to the containers. That computation reads extract and
 * omnibox metrics back through this manager, which forwards them to whichever registered holder is
 * shown. The undock callbacks recompute the same params from an UndockGeometry while the keyboard
 * is moved, and write the resulting margins back to the KeyboardPositionManager.
 */
package com.daltedex.smartinput5.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.InputMethodService;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.daltedex.boomtext.BoomTextView;
import com.daltedex.smartinput5.engine.Engine;
import com.daltedex.smartinput5.engine.Settings;
import com.daltedex.smartinput5.engine.SurfaceManager;
import com.daltedex.smartinput5.func.AppEnvironment;
import com.daltedex.smartinput5.oolong.EventLogger;
import com.daltedex.smartinput5.ui.control.DockStateManager;
import com.daltedex.smartinput5.ui.control.FunctionBarHelper;
import com.daltedex.smartinput5.ui.control.KeyboardModeUtils;
import com.daltedex.smartinput5.ui.control.KeyboardPositionManager;
import com.daltedex.smartinput5.ui.control.LayoutMetricsProvider;
import com.daltedex.smartinput5.ui.control.ToolbarController;
import com.daltedex.smartinput5.ui.layout.ExtractViewCallback;
import com.daltedex.smartinput5.ui.layout.ExtractViewType;
import com.daltedex.smartinput5.ui.layout.InputLayoutBackView;
import com.daltedex.smartinput5.ui.layout.InputLayoutView;
import com.daltedex.smartinput5.ui.layout.UndockGeometry;
import com.daltedex.smartinput5.ui.layout.WindowInsetsHelper;
import com.daltedex.smartinput5.ui.layout.WindowLayoutArrowBar;
import com.daltedex.smartinput5.ui.layout.WindowLayoutCollapseView;
import com.daltedex.smartinput5.ui.layout.WindowLayoutListener;
import com.daltedex.smartinput5.ui.layout.WindowLayoutParameters;
import com.daltedex.smartinput5.ui.layout.WindowLayoutView;
import com.daltedex.touchpal.commercial.suggestion.base.OmniboxSuggestionCallback;
import com.emoji.keyboard.touchpal.vivo.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Serves as the metrics source handed to WindowLayoutParameters, as the layout listener of both
 * arrow bars and as the click listener of the collapse item. Each extract or omnibox interface
 * method forwards to the holder registered by setExtractView or setOmniboxView, and most return 0
 * or null when that holder's area is not shown. The views are created in the constructor, but
 * layout params exist only after the first updateLayout.
 */
public class WindowLayoutManager implements LayoutMetricsProvider,
        WindowLayoutCollapseView.ClickListener, ExtractViewCallback, WindowLayoutListener,
        OmniboxSuggestionCallback {

    @SuppressWarnings("unused")
    private static final String TAG = "WindowLayoutManager";

    /* UI components */
    /** the top view */
    private WindowLayoutView windowLayout;
    private InputLayoutBackView inputBackView;
    private InputLayoutView inputLayoutView;
    private LinearLayout inputPanel;
    /**
     * Inflated separately from the window layout, so it has no parent until updateLayout adds it
     * to the window when the current parameters support an arrow bar.
     */
    private LinearLayout arrowBarLayout;
    /**
     * updateLayout keeps exactly one of arrowBar and collapseBar visible, chosen by
     * DockStateManager.useCollapseBar.
     */
    private WindowLayoutArrowBar arrowBar;

    /**
     * Both bars report layout changes to this manager, and their visibility is switched only
     * inside updateLayout.
     */
    private WindowLayoutCollapseView collapseBar;
    /**
     * Unlike the bars, this view is registered with this manager as its click listener;
     * updateLayout can hide it even while collapseBar is visible.
     */
    private WindowLayoutCollapseView collapseItem;

    /**
     * Looked up inside inputPanel rather than the whole window layout.
     */
    private View keyboardTopSpace;
    private FrameLayout candidatesArea;
    private FrameLayout keyboardArea;
    private FrameLayout extractEditArea;
    private FrameLayout extractArea;
    /**
     * Placed over the input panel: setExternalPanelView makes it visible and turns the input panel
     * INVISIBLE, and updateLayout gives it the same params as the input panel.
     */
    private FrameLayout externalPanel;
    /**
     * Takes the keyboard area's place: setExternalPanelInGameView hides keyboardArea while this
     * panel is visible.
     */
    private FrameLayout externalPanelInGame;
    private FrameLayout omniboxArea;
    /**
     * The view most recently placed in candidatesArea; it is detached from its parent whenever a
     * new soft-mode candidates view replaces it.
     */
    private View candidatesView; // in soft keyboard mode
    /**
     * Receives its background from FunctionBarHelper together with the candidates view, and
     * setCandidatesShown(false) hides it.
     */
    private View fakeFunBar;

    // base components
    private Context context;
    /**
     * Supplies the keyboard view for getWindowView and the KeyboardPositionManager that is read
     * during layout, undock and move handling.
     */
    private WindowLayoutController controller;
    private LayoutInflater inflater;
    /**
     * Stays null until setInsetsHelper is called; computeInsets passes it through unchanged.
     */
    private WindowInsetsHelper insetsHelper;

    // metrics cache
    private int layoutMode;
    /**
     * landscape and layoutMode change only in updateLayout, while hardKeyMode is also refreshed by
     * computeInsets; the undock callbacks reuse the cached landscape and hardKeyMode.
     */
    private boolean hardKeyMode;
    private boolean landscape;

    /**
     * Null until the first updateLayout; both undock callbacks read its input layout params for
     * the back view, so they depend on updateLayout having run.
     */
    private WindowLayoutParameters layoutParameters;
    /**
     * The value last passed to setCandidatesShown, kept even when another rule has forced
     * candidatesArea to GONE.
     */
    private boolean candidatesShown;
    /**
     * Written only by the two external-panel setters, which store VISIBLE or GONE from
     * candidatesShown at that moment.
     */
    private int externalPanelVisibility;

    /**
     * Mirrors boolean setting 611; it is loaded in the constructor, written back by
     * onFullscreenToggle, and decides whether setExtractEditView shows its area.
     */
    private boolean fullscreenMode = false;

    /**
     * The holder that owns the extract area, or null when there is none. Ownership checks compare
     * by reference, and metrics come from it only while the area is visible.
     */
    private ExtractViewCallback extractViewHolder;
    /**
     * Set by setOmniboxView. Hiding the omnibox with a null view leaves this reference in place;
     * it just makes isOmniboxShown false.
     */
    private OmniboxSuggestionCallback omniboxViewHolder;

    // when set, the next visibility change of the candidates area in float layout keeps it hidden
    public boolean skipCandidatesUpdate = false;

    /**
     * Inflates every view right away, so the manager is usable as soon as it is built. Layout
     * params, however, exist only after updateLayout.
     */
    public WindowLayoutManager(Context context, WindowLayoutController controller) {
        this.context = context;
        this.controller = controller;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // do not forget to update metrics:
        landscape = false;
        hardKeyMode = false;
        layoutMode = 0;
        // Read before initViews so the extract edit area can follow the stored setting as soon as
        // a view is set.
        fullscreenMode = Settings.getInstance().getBoolSetting(611);
        // The cached metrics above are only initial values (portrait, soft keys, mode 0) until
        // updateLayout replaces them.
        initViews();
    }

    /** inflate all views */
    private void initViews() {
        /** inflate into all children views */
        windowLayout = (WindowLayoutView) inflater.inflate(R.layout.window_layout, null);
        // The root is inflated with a null parent, so the layout params declared in its XML are
        // not applied; updateLayout supplies the window layout's params.
        inputBackView = (InputLayoutBackView) windowLayout.findViewById(R.id.input_layout_back);
        inputLayoutView = (InputLayoutView) windowLayout.findViewById(R.id.input_layout);
        inputPanel = (LinearLayout) windowLayout.findViewById(R.id.input_panel);
        candidatesArea = (FrameLayout) windowLayout.findViewById(R.id.candidates_area);
        keyboardArea = (FrameLayout) windowLayout.findViewById(R.id.keyboard_area);
        // A second, independent inflation; the arrow bar and collapse views live here and not in
        // the window layout.
        arrowBarLayout = (LinearLayout) inflater.inflate(R.layout.window_arrow_layout, null);
        arrowBar = (WindowLayoutArrowBar) arrowBarLayout
                .findViewById(R.id.window_function_bar);
        // Both bars call back into this manager when they change the layout.
        arrowBar.setLayoutChangedListener(this);
        collapseBar = (WindowLayoutCollapseView) arrowBarLayout
                .findViewById(R.id.window_function_bar_2);
        collapseBar.setLayoutChangedListener(this);
        collapseItem = (WindowLayoutCollapseView) arrowBarLayout
                .findViewById(R.id.window_collapse_item);
        // The collapse item gets a click listener rather than a layout-change listener, unlike the
        // two bars.
        collapseItem.setLayoutClickListener(this);
        extractArea = (FrameLayout) windowLayout.findViewById(R.id.extract_area);
        fakeFunBar = windowLayout.findViewById(R.id.fake_fun_bar);

        // The search is scoped to inputPanel, so this view must be a descendant of the panel in
        // the layout.
        keyboardTopSpace = inputPanel.findViewById(R.id.keyboard_top_space);
        extractEditArea = (FrameLayout) windowLayout.findViewById(R.id.extract_edit_area);
        externalPanel = (FrameLayout) windowLayout.findViewById(R.id.external_panel);
        externalPanelInGame = (FrameLayout) windowLayout.findViewById(R.id.external_panel_in_game);
        omniboxArea = (FrameLayout) windowLayout.findViewById(R.id.omnibox_suggestion);

        // Applied once, at inflation; a later change to the alpha setting is not picked up by this
        // manager.
        applyArrowBarAlpha();
    }

    public Context getContext() {
        return this.context;
    }

    /** get base layout */
    public View getWindowLayoutView() {
        return windowLayout;
    }

    public View getInputLayoutView() {
        return inputLayoutView;
    }

    public View getInputBackView() {
        return inputBackView;
    }

    public View getInputPanel() {
        return inputPanel;
    }

    /** The three background layers, outside in: the back view, the input layout, the panel. */
    public View getOuterView() { return inputBackView; }

    public View getMiddleView() { return inputLayoutView; }

    public View getInnerView() { return inputPanel; }

    /** keyboard top space */
    public View getKeyboardTopSpace() {
        return keyboardTopSpace;
    }

    public FrameLayout getKeyboardArea() {
        return keyboardArea;
    }

    public FrameLayout getCandidatesArea() {
        return candidatesArea;
    }

    public FrameLayout getExtractArea() {
        return extractArea;
    }

    public FrameLayout getExtractEditArea() {
        return extractEditArea;
    }

    /** get candidates view in hardware keyboard mode */
    public View getCandidatesAreaFromWindow() {
        // In hard key mode the candidates live in the input method service's own frame
        // (android.R.id.candidatesArea) and not in candidatesArea. Before the engine starts there
        // is no service window, so null is returned.
        if (Engine.isInitialized()) {
            return Engine.getInstance().getIms().getWindow()
                    .findViewById(android.R.id.candidatesArea);
        } else {
            return null;
        }
    }

    /** get window view: detaches it from its parent view if attached */
    public View getWindowView() {
        // Calls removeAllViews on the old parent, so every sibling is dropped along with the
        // window layout, not just this view.
        if (windowLayout.getParent() != null) {
            ((ViewGroup) windowLayout.getParent()).removeAllViews();
        }
        // Reattaches the controller's current keyboard view each time the window view is handed
        // out, so a replaced keyboard view ends up in keyboardArea.
        setKeyboardView(controller.getKeyboardView());
        return windowLayout;
    }

    /**
     * update the layout: including resize of layout and shift keyboard
     * position/height and detect whether landscape/portrait and hardkey
     */
    public void updateLayout() {
        // Runs first so a shown extract holder can refresh its metrics before the parameters read
        // them through this manager.
        prepareExtract();
        KeyboardPositionManager anchor = controller.getKeyboardPositionManager();

        // setup metrics
        landscape = getImsLandscape();
        // Falls back to false for both flags while the engine is not initialized.
        hardKeyMode = isHardKeyModeActive();
        // These three cached values select the parameters object. onComputeLayoutParams then
        // receives this manager in both trailing positions, so every metric it reads comes from
        // the getters further down.
        layoutMode = KeyboardModeUtils.getLayout();

        // setup layout parameters
        layoutParameters = WindowLayoutParameters.getWindowLayoutParameters(layoutMode, landscape,
                hardKeyMode);

        // setup parameters
        layoutParameters.onComputeLayoutParams(context, anchor, this, this);

        /**
         * apply parameters
         **/
        if (windowLayout != null) {
            // Each container gets params from the same computed object; the null checks skip any
            // view missing from the layout.
            windowLayout.setLayoutParams(layoutParameters.getWindowLayoutParams());
        }
        if (inputLayoutView != null) {
            inputLayoutView.setLayoutParams(layoutParameters.getInputLayoutParams());
        }

        // The back view shares the input layout's params, so the outer and middle layers always
        // cover the same rectangle.
        if (inputBackView != null) {
            inputBackView.setLayoutParams(layoutParameters.getInputLayoutParams());
        }

        if (inputPanel != null) {
            inputPanel.setLayoutParams(layoutParameters.getInputPanelParams());
        }

        // Gives the external panel the input panel's params so that it overlays the panel exactly
        // when shown.
        if (externalPanel != null) {
            externalPanel.setLayoutParams(layoutParameters.getInputPanelParams());
        }

        // The bar is detached on every pass. This way it is re-added after the existing children,
        // or left out when the new parameters do not support it.
        if (arrowBarLayout != null && arrowBarLayout.getParent() != null) {
            ((ViewGroup) arrowBarLayout.getParent()).removeView(arrowBarLayout);
        }
        if (layoutParameters.supportWindowLayoutArrowBar()) {
            if (arrowBarLayout != null) {
                arrowBarLayout.setLayoutParams(layoutParameters.getArrowBarParams());
                addToWindow(arrowBarLayout);
                // When collapsed, the whole arrow bar layout is GONE, whichever bar is selected
                // below.
                if (DockStateManager.getInstance().isCollapsed()) {
                    arrowBarLayout.setVisibility(View.GONE);
                } else {
                    arrowBarLayout.setVisibility(View.VISIBLE);
                }
                // Example: with useCollapseBar true, collapseBar and collapseItem are shown and
                // arrowBar is GONE; with false, the reverse.
                if (DockStateManager.getInstance().useCollapseBar()) {
                    collapseItem.setVisibilityAndIcon(View.VISIBLE);
                    collapseBar.setVisibility(View.VISIBLE);
                    arrowBar.setVisibility(View.GONE);
                } else {
                    collapseItem.setVisibilityAndIcon(View.GONE);
                    collapseBar.setVisibility(View.GONE);
                    arrowBar.setVisibility(View.VISIBLE);
                }
                // This check overrides the branch above, so the collapse item can be hidden even
                // when the collapse bar is used.
                if (!DockStateManager.getInstance().showCollapseItem()) {
                    collapseItem.setVisibilityAndIcon(View.GONE);
                }
            }
        }

        // Extract and omnibox params are applied only while each area is visible and has a holder;
        // otherwise the area keeps its old params.
        if (isExtractAreaShown()) {
            extractArea.setLayoutParams(layoutParameters.getExtractAreaParams());
        }

        if (isOmniboxShown()) {
            omniboxArea.setLayoutParams(layoutParameters.getOmniBoxAreaParams());
        }
    }

    private boolean getImsLandscape() {
        if (Engine.isInitialized()) {
            return Engine.getInstance().getImsImpl().isLandscape();
        }
        return false;
    }

    private boolean isHardKeyModeActive() {
        if (Engine.isInitialized()) {
            return Engine.getInstance().isHardKeyMode();
        }
        return false;
    }

    /**
     * set view: will remove from previous parent if already have when use softkeyboard then set
     * candidate view into candidate area when use hardkeyboard then set candidate view to
     * inputmethodservice
     */
    @Override
    public void setCandidatesView(View view) {
        // A null view is ignored, and whatever candidates view is already in place stays there.
        if (view == null)
            return;
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // Hard key mode hands the view to the service's own candidates frame and paints that
        // frame; candidatesArea and candidatesView are left untouched.
        if (Engine.isInitialized() && Engine.getInstance().isHardKeyMode()) {
            Engine.getInstance().getIms().setCandidatesView(view);
            applyCandidatesBackground();
        } else {
            // The previous soft-mode view is detached even if it has since been moved out of
            // candidatesArea.
            if (candidatesView != null && candidatesView.getParent() != null) {
                ((ViewGroup) candidatesView.getParent()).removeView(candidatesView);
            }

            // candidatesArea holds a single child: the new view replaces everything in it.
            if (candidatesArea != null) {
                candidatesArea.removeAllViews();
                candidatesArea.addView(view);
            }
            // Hostable views get a reference to the area that contains them.
            if (view instanceof CandidatesHost.CandidatesHostable) {
                ((CandidatesHost.CandidatesHostable)view).setCandidatesArea(candidatesArea);
            }
            // Remembered so that the next call can detach it.
            this.candidatesView = view;

            // Styles the candidates view, the fake function bar and the area together.
            FunctionBarHelper.applyBackgrounds(view, fakeFunBar, candidatesArea);

        }

    }

    /**
     * Reached only from the hard key branch of setCandidatesView, after the engine was checked as
     * initialized. It looks up the same service frame as getCandidatesAreaFromWindow.
     */
    private void applyCandidatesBackground() {
        View android_candidates_area = Engine.getInstance().getIms()
                .getWindow()
                .findViewById(android.R.id.candidatesArea);
        final SurfaceManager surfaceManager = Engine.getInstance().getSurfaceManager();
        if (android_candidates_area != null && surfaceManager != null) {
            Drawable candidateBgDrawable = surfaceManager.getCandidateBgDrawable();
            // A missing drawable leaves the frame's current background in place.
            if (candidateBgDrawable != null) {
                android_candidates_area.setBackgroundDrawable(candidateBgDrawable);
            }
        }
    }

    /**
     * extract view is a special child with a holder; a null view hides the extract area
     */
    public void setExtractView(View view, ExtractViewCallback holder) {
        // A null view only hides the area. The holder and the old child stay, so hasNoExtractView
        // stays false while isExtractAreaShown becomes false.
        if (view == null) {
            setExtractAreaVisibility(View.GONE);
            return;
        }

        // A view can have only one parent, so it is detached before being added here.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }

        // The area holds exactly one child, and becomes visible only when a view is actually
        // added.
        if (extractArea != null) {
            extractArea.removeAllViews();
            extractArea.addView(view);
            setExtractAreaVisibility(View.VISIBLE);
        }

        // The previous holder is told to detach only when the new holder's type differs. Example:
        // replacing one holder with another of the same ExtractViewType sends no detachExtract.
        // The new holder's type is read here, so a holder must be given whenever one is already
        // registered.
        if(extractViewHolder != null && !holder.getExtractViewType().equals(
                extractViewHolder.getExtractViewType())) {
            extractViewHolder.detachExtract();
        }

        // The holder becomes the owner that releaseExtractView and isExtractViewOwnedBy compare
        // against.
        extractViewHolder = holder;

        // Relayout happens after the holder is set, so the new holder's metrics size the extract
        // area.
        updateLayout();
    }

    /**
     * Follows setExtractView, except that it keeps no ownership or type check and never tells the
     * previous holder to detach.
     */
    public void setOmniboxView(View view, OmniboxSuggestionCallback omniboxSuggestionCallback) {
        if (view == null) {
            setOmniboxVisibility(View.GONE);
            return;
        }

        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }

        if (omniboxArea != null) {
            // A click that reaches the area itself, rather than being consumed by the suggestion
            // view inside it, hides the whole input window.
            omniboxArea.setOnClickListener(v -> Engine.getInstance().getIms().hideWindow());
            omniboxArea.removeAllViews();
            omniboxArea.addView(view);
            setOmniboxVisibility(View.VISIBLE);
        }

        // Replaces any earlier holder with no callback to it.
        omniboxViewHolder = omniboxSuggestionCallback;

        // Relayout lets the parameters place the omnibox using the new holder's metrics.
        updateLayout();
    }

    /**
     * A null view only hides the area and leaves its current child in place, unlike
     * hideExtractEditView.
     */
    public void setExtractEditView(View view) {
        if (view == null) {
            extractEditArea.setVisibility(View.GONE);
            return;
        }

        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }

        if (extractEditArea != null) {
            extractEditArea.removeAllViews();
            extractEditArea.addView(view);
            // The view is attached in every case but shown only in fullscreen mode;
            // onFullscreenToggle later flips the visibility.
            extractEditArea.setVisibility(fullscreenMode ? View.VISIBLE : View.GONE);
            updateLayout();
        }

    }

    /**
     * Removes the child as well as hiding the area, so a later toggle to visible shows an empty
     * area until a new view is set.
     */
    public void hideExtractEditView() {
        if (extractEditArea != null) {
            extractEditArea.removeAllViews();
            extractEditArea.setVisibility(View.GONE);
        }
    }

    /**
     * Drops the holder without calling detachExtract on it, and does not relayout.
     */
    public void clearExtractView() {
        if (extractArea != null) {
            extractArea.removeAllViews();
            setExtractAreaVisibility(View.GONE);
        }
        // With the holder gone, isExtractAreaShown and every extract metric fall back to their
        // defaults.
        extractViewHolder = null;
    }

    /** will clear extract view if it own the extract view */
    public void releaseExtractView(ExtractViewCallback holder) {
        // Guards against one holder clearing an extract view that another holder set later.
        if (isExtractViewOwnedBy(holder)) {
            clearExtractView();
        }
    }

    /**
     * Compares by reference, so an equal but different holder does not count as the owner.
     */
    public boolean isExtractViewOwnedBy(ExtractViewCallback holder) {
        return extractViewHolder == holder;
    }

    /**
     * True only after clearExtractView, or before any extract view is set; hiding with a null view
     * does not clear the holder.
     */
    public boolean hasNoExtractView() {
        return extractViewHolder == null;
    }

    /**
     * Stays false once any omnibox view was set, because nothing here clears the holder.
     */
    public boolean hasNoOmniboxView() {
        return omniboxViewHolder == null;
    }

    private void setExtractAreaVisibility(int visibility) {
        if (extractArea != null) {
            extractArea.setVisibility(visibility);
        }
    }

    /**
     * Extract layout metrics, taken from the extract holder while the extract area is shown.
     */
    @Override
    public int getExtractLeft() {
        // With no shown extract view, every metric falls back to 0.
        if (isExtractAreaShown() && extractViewHolder != null) {
            // The holder's value is passed through unchanged.
            return extractViewHolder.getExtractLeft();
        } else {
            return 0;
        }
    }

    @Override
    public int getExtractTop() {
        if (isExtractAreaShown() && extractViewHolder != null) {
            return extractViewHolder.getExtractTop();
        } else {
            return 0;
        }
    }

    @Override
    public int getExtractRight() {
        if (isExtractAreaShown() && extractViewHolder != null) {
            return extractViewHolder.getExtractRight();
        } else {
            return 0;
        }
    }

    @Override
    public int getExtractBottom() {
        if (isExtractAreaShown() && extractViewHolder != null) {
            return extractViewHolder.getExtractBottom();
        } else {
            return 0;
        }
    }

    @Override
    public int getExtractHeight() {
        if (isExtractAreaShown() && extractViewHolder != null) {
            return extractViewHolder.getExtractHeight();
        } else {
            return 0;
        }
    }

    /**
     * All three conditions are required. Example: after setExtractView(null) the area is GONE, so
     * this is false although a holder is still registered.
     */
    public boolean isExtractAreaShown() {
        return extractArea != null && extractArea.getVisibility() == View.VISIBLE
                && extractViewHolder != null;
    }

    @Override
    public ExtractViewType getExtractViewType() {
        // Returns null rather than a default type when no extract area is shown.
        if (isExtractAreaShown() && extractViewHolder != null) {
            return extractViewHolder.getExtractViewType();
        } else {
            return null;
        }
    }

    /** tell holder to prepare for extract */
    @Override
    public void prepareExtract() {
        // Skipped while the area is hidden, so a hidden holder is not asked to prepare on each
        // updateLayout.
        if (isExtractAreaShown() && extractViewHolder != null) {
            extractViewHolder.prepareExtract();
        }
    }

    /** tell holder to detach extract */
    @Override
    public void detachExtract() {
        // Unlike prepareExtract, this is forwarded whether or not the area is visible.
        if (extractViewHolder != null) {
            extractViewHolder.detachExtract();
        }
    }

    /**
     * sets the keyboard view; will remove from parent if already has one
     */
    public void setKeyboardView(View view) {
        // A null view is ignored, leaving the current keyboard in place.
        if (view == null) {
            return;
        }

        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }

        // keyboardArea holds only the keyboard view: everything else in it is removed first.
        if (keyboardArea != null) {
            keyboardArea.removeAllViews();
            keyboardArea.addView(view);
        }

    }

    /**
     * Replaces the input panel with the given view; hideExternalPanelInGame reverses this when the
     * in-game panel is not visible.
     */
    public void setExternalPanelView(View view) {
        if (view == null) {
            return;
        }

        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }

        if (externalPanel != null) {
            externalPanel.removeAllViews();
            externalPanel.addView(view);
        }

        // Shown after the content swap, so the panel never appears with its old child.
        externalPanel.setVisibility(View.VISIBLE);
        // Records whether candidates were shown when this panel opened; isExternalPanelShown
        // reports this snapshot.
        externalPanelVisibility = candidatesShown ? View.VISIBLE : View.GONE;
        // INVISIBLE rather than GONE keeps the panel's space in the layout, so the window size
        // does not change under the overlay.
        inputPanel.setVisibility(View.INVISIBLE);
    }

    public boolean isExternalPanelShown() {
        // Reports the snapshot taken when a panel opened, not the panel's current visibility.
        // Example: a panel opened while candidates were hidden gives false even while it is on
        // screen.
        return externalPanelVisibility == View.VISIBLE;
    }

    /**
     * shows the view in the in-game external panel and hides the keyboard area
     */
    public void setExternalPanelInGameView(View view) {
        if (view == null) {
            return;
        }

        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }

        if (externalPanelInGame != null) {
            externalPanelInGame.removeAllViews();
            externalPanelInGame.addView(view);
        }

        // Shown only after its content is swapped in.
        externalPanelInGame.setVisibility(View.VISIBLE);
        // Snapshot of the candidates state when the panel opens: VISIBLE if candidates were shown,
        // else GONE.
        externalPanelVisibility = candidatesShown ? View.VISIBLE : View.GONE;
        if (externalPanelVisibility == View.VISIBLE) {
            // hide candidates area
            candidatesArea.setVisibility(View.GONE);
        }
        // The input panel stays visible; only the keyboard area is swapped out for the in-game
        // panel.
        keyboardArea.setVisibility(View.GONE);


    }


    public void hideExternalPanelInGame() {
        // The in-game panel takes priority: when it is visible, only it is closed, and the regular
        // external panel is left as it is.
        if (externalPanelInGame.getVisibility() == View.VISIBLE) {
            externalPanelInGame.setVisibility(View.GONE);
            // Candidates are restored from the current candidatesShown, which may have changed
            // while the panel was open.
            candidatesArea.setVisibility(candidatesShown ? View.VISIBLE : View.GONE);
            keyboardArea.setVisibility(View.VISIBLE);
        } else {
            // This branch also runs when no panel is open, and then only makes the input panel
            // visible.
            externalPanel.setVisibility(View.GONE);
            inputPanel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * adds the view to the window layout, detaching it from its previous parent
     */
    public void addToWindow(View view) {
        // A null view is ignored.
        if (view == null) {
            return;
        }
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }

        // The view is appended after existing children, which puts it later in drawing order.
        if (windowLayout != null) {
            windowLayout.addView(view);
        }
    }

    /**
     * shows or hides the candidates area; in hard key mode the candidates view of the input
     * method service is used instead
     */
    @Override
    public void setCandidatesShown(boolean shown) {
        // Does nothing, and does not record the value, if the area was never found in the layout.
        if (candidatesArea == null)
            return;

        // In hard key mode the service shows or hides its own candidates frame, while this
        // manager's area is always GONE.
        if (Engine.isInitialized() && Engine.getInstance().isHardKeyMode()) {
            candidatesArea.setVisibility(View.GONE);
            candidatesShown = shown;
            Engine.getInstance().getIms().setCandidatesViewShown(shown);
        } else {
            if (Engine.isInitialized()) {
                // In soft mode the service's candidates frame is kept hidden so that only
                // candidatesArea shows candidates.
                Engine.getInstance().getIms().setCandidatesViewShown(false);
            }

            final int visibility = shown ? View.VISIBLE : View.GONE;
            // Visibility is touched only when it actually changes, and the skip flag below is
            // consumed only then.
            if (candidatesArea.getVisibility() != visibility) {
                candidatesArea.setVisibility(visibility);

                // Reads the flag through the engine's manager instance. Example: with the flag set
                // in float layout, shown true and the area GONE, the area becomes VISIBLE and then
                // GONE again, and the flag is cleared.
                if (Engine.getInstance().getWindowLayoutManager().skipCandidatesUpdate
                        && KeyboardModeUtils.isFloatLayout()) {
                    candidatesArea.setVisibility(View.GONE);
                }
                // Cleared after any real visibility change, float layout or not, so the flag
                // affects at most one change.
                Engine.getInstance().getWindowLayoutManager().skipCandidatesUpdate = false;

            }
            // While the in-game panel is open, candidates stay hidden however shown is set;
            // hideExternalPanelInGame restores them afterwards.
            if (externalPanelInGame.getVisibility() == View.VISIBLE) {
                candidatesArea.setVisibility(View.GONE);
            }

            candidatesShown = shown;
            // The fake function bar is only hidden here; showing candidates does not bring it
            // back.
            if (!shown && fakeFunBar != null) {
                fakeFunBar.setVisibility(View.GONE);
            }
        }
    }

    /** get most recent set candidate visibility */
    public boolean isCandidatesShown() {
        return candidatesShown;
    }

    /** The top bar lives in the candidates area. */
    public boolean isTopBarHidden() { return !isCandidatesShown(); }

    /**
     * Removes both extract children; the extract holder is dropped, and the edit view is removed
     * and hidden.
     */
    public void resetExtractAndEditViews() {
        clearExtractView();
        hideExtractEditView();
    }

    /**
     * The helper may be replaced at any time; the next computeInsets uses whichever helper is
     * current.
     */
    public void setInsetsHelper(WindowInsetsHelper helper) {
        insetsHelper = helper;
    }

    public void computeInsets(InputMethodService.Insets outInsets) {
        // Layout mode and hard key state are read fresh, but landscape is the value cached by the
        // last updateLayout.
        int currentLayoutMode = KeyboardModeUtils.getLayout();
        hardKeyMode = isHardKeyModeActive();
        // Uses a freshly selected parameters object instead of the cached layoutParameters, and
        // this manager supplies the extract and omnibox metrics.
        WindowLayoutParameters.getWindowLayoutParameters(currentLayoutMode, landscape,
                hardKeyMode).onComputeInsets(this, outInsets, insetsHelper);
    }

    @Override
    public void onLayoutPreCompute(UndockGeometry geometry) {

        // Acts only in undock or float layout and only when geometry is given; otherwise the
        // geometry is left unset.
        if (geometry != null) {
            if (KeyboardModeUtils.isUndockLayout() || KeyboardModeUtils.isFloatLayout()) {
                // Transient UI such as the toolbar, floating panel and smart widget is closed
                // before the keyboard is repositioned.
                if (ToolbarController.getInstance().isShowing()) {
                    ToolbarController.getInstance().dismiss();
                }
                if (AppEnvironment.isInitialized()) {
                    AppEnvironment.getInstance().getFloatingPanel().close();
                }
                if (Engine.isInitialized()) {
                    BoomTextView btv = Engine.getInstance().getWidgetManager().getBoomTextManager()
                            .getBoomTextView();
                    // Only a BoomTextView in state 2 is reset to 0 here; onUndockLayout resets
                    // state 1 instead.
                    if (btv != null && btv.getCurViewState() == 2) {
                        btv.setCurViewState(0);
                    }
                    Engine.getInstance().getWidgetManager().getSmartWidget().hide();
                }
                // Seeds the geometry from the anchor's current screen size, available width,
                // heights and margins.
                KeyboardPositionManager anchor = controller.getKeyboardPositionManager();
                geometry.setup(anchor.getScreenWidth(), anchor.getFullHeight(),
                        anchor.getAvailableWidth(), anchor.getTotalHeight(),
                        anchor.getLeftMargin(), anchor.getRightMargin(),
                        anchor.getBottomMargin());
            }
        }
    }

    @Override
    public void onUndockLayout(UndockGeometry undockPosition) {
        // Applies only in undock or float layout, and only when a position is given.
        if (undockPosition != null) {
            if (KeyboardModeUtils.isUndockLayout() || KeyboardModeUtils.isFloatLayout()) {
                if (Engine.isInitialized()) {
                    BoomTextView btv = Engine.getInstance().getWidgetManager().getBoomTextManager()
                            .getBoomTextView();
                    // Resets state 1 to 0, the counterpart of the state-2 reset in
                    // onLayoutPreCompute.
                    if (btv != null && btv.getCurViewState() == 1) {
                        btv.setCurViewState(0);
                    }
                }

                // Fresh WRAP_CONTENT params are filled in here, so the cached layoutParameters are
                // not changed by this pass.
                FrameLayout.LayoutParams inputLayoutParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                FrameLayout.LayoutParams panelLayoutParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                FrameLayout.LayoutParams arrowBarLayoutParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                FrameLayout.LayoutParams extractAreaLayoutParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

                FrameLayout.LayoutParams omniboxAreaLayoutParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

                // Selects parameters from the current layout mode plus the cached landscape and
                // hardKeyMode.
                final int layoutMode = KeyboardModeUtils.getLayout();
                final WindowLayoutParameters parameters = WindowLayoutParameters
                        .getWindowLayoutParameters(layoutMode, landscape,
                                hardKeyMode);

                final int widthHint = undockPosition.getWidthHint();
                final int heightHint = undockPosition.getHeightHint();
                final int marginBottom = undockPosition.getMarginBottom();
                final int marginLeft = undockPosition.getMarginLeft();
                // marginLeft is passed before marginBottom, the reverse of the order in which they
                // are read above.
                parameters.doComputeUndockLayoutParams(context, inputLayoutParams,
                        panelLayoutParams, arrowBarLayoutParams, extractAreaLayoutParams,
                        omniboxAreaLayoutParams,
                        widthHint, heightHint, marginLeft, marginBottom, this, this);

                {
                    if (inputLayoutView != null) {
                        inputLayoutView.setLayoutParams(inputLayoutParams);
                    }
                    // The back view keeps the params from the last updateLayout and not the newly
                    // computed ones.
                    if (inputBackView != null) {
                        inputBackView.setLayoutParams(this.layoutParameters.getInputLayoutParams());
                    }
                    if (inputPanel != null) {
                        inputPanel.setLayoutParams(panelLayoutParams);
                    }
                    if (arrowBarLayout != null) {
                        arrowBarLayout.setLayoutParams(arrowBarLayoutParams);
                    }
                    if (isExtractAreaShown()) {
                        extractArea.setLayoutParams(extractAreaLayoutParams);
                    }

                    if (isOmniboxShown()) {
                        omniboxArea.setLayoutParams(omniboxAreaLayoutParams);
                    }
                }

            }
        }
    }

    @Override
    public void onUndockKeyboardMove(UndockGeometry undockPosition) {

        // relayout widgets
        if (undockPosition != null) {
            // Runs on each move of an undocked or floating keyboard and does nothing in docked
            // layouts.
            if (KeyboardModeUtils.isUndockLayout() || KeyboardModeUtils.isFloatLayout()) {
                final int layoutMode = KeyboardModeUtils.getLayout();
                final WindowLayoutParameters parameters = WindowLayoutParameters
                        .getWindowLayoutParameters(layoutMode, landscape,
                                hardKeyMode);

                final int widthHint = undockPosition.getWidthHint();
                final int heightHint = undockPosition.getHeightHint();
                final int marginBottom = undockPosition.getMarginBottom();
                final int marginLeft = undockPosition.getMarginLeft();

                // Unlike onUndockLayout, this passes the parameter object's own params, so they
                // are updated in place and read back below. The returned code reports whether the
                // move reached a boundary.
                int result = parameters.doComputeUndockLayoutParams(context,
                        parameters.getInputLayoutParams(), parameters.getInputPanelParams(),
                        parameters.getArrowBarParams(), parameters.getExtractAreaParams(),
                        parameters.getOmniBoxAreaParams(),
                        widthHint, heightHint, marginLeft, marginBottom, this, this);

                {
                    if (inputLayoutView != null) {
                        inputLayoutView.setLayoutParams(parameters.getInputLayoutParams());
                    }
                    if (inputBackView != null) {
                        inputBackView.setLayoutParams(this.layoutParameters.getInputLayoutParams());
                    }
                    if (inputPanel != null) {
                        inputPanel.setLayoutParams(parameters.getInputPanelParams());
                    }
                    if (arrowBarLayout != null) {
                        arrowBarLayout.setLayoutParams(parameters.getArrowBarParams());
                    }
                }

                // Boundary check
                if (result == WindowLayoutParameters.LAYOUT_MOVE_LINE_BOTTOM) {
                    // When the keyboard is dragged to the bottom line, the event is logged. If
                    // setting 604 is off and the collapse bar is not in use, the docked layout is
                    // restored and the move ends before any margin is saved.
                    logUndockAutoClosed(context);
                    boolean dockStatus = DockStateManager.getInstance().useCollapseBar();
                    if (!Settings.getInstance().getBoolSetting(604)
                            && !dockStatus) {
                        KeyboardModeUtils.restoreDockLayout();
                        return;
                    }
                }

                // log the left margin, right margin and bottom margin
                KeyboardPositionManager anchor = controller.getKeyboardPositionManager();
                // Margins come from the computed params: left and bottom directly from the panel.
                int left = parameters.getInputPanelParams().leftMargin;
                // The right margin is whatever width is left of the layout. Example: layout width
                // 1080, panel left margin 100 and panel width 800 give 1080 - 100 - 800 = 180.
                int right = parameters.getInputLayoutParams().width - left
                        - parameters.getInputPanelParams().width;
                int bottom = parameters.getInputPanelParams().bottomMargin;
                logKeyboardMove(context, left, right, bottom);
                // Storing the margins in the anchor keeps this position for later updateLayout
                // passes.
                anchor.setMargins(left, right, bottom);
                anchor.updateAnchor();
            }
        }
    }

    /**
     * Logs the anchor's available width, extra height and total height together with the new
     * margins, as one event under the "/UI/" path.
     */
    private void logKeyboardMove(Context context, int left, int right, int bottom) {
        KeyboardPositionManager anchor = controller.getKeyboardPositionManager();
        int width = anchor.getAvailableWidth();
        int height = anchor.getExtraHeight();
        int total_height = anchor.getTotalHeight();
        Map<String, Object> params = new HashMap<>();
        params.put("width", width);
        params.put("height", height);
        params.put("total_height", total_height);
        params.put("left", left);
        params.put("right", right);
        params.put("bottom", bottom);
        EventLogger.getInstance(context).logEvent("WINDOW_LAYOUT_KEYBOARD/UNDOCK_KEYBOARD_MOVE",
                params, "/UI/");
    }

    /**
     * Logs a single "QUIT" value for the undock-closed event.
     */
    private void logUndockAutoClosed(Context context) {
        EventLogger.getInstance(context).logValue("WINDOW_LAYOUT_KEYBOARD/UNDOCK_KEYBOARD_AUTO_CLOSED",
                "QUIT", "/UI/");
    }

    @Override
    public void onFullscreenToggle(View view) {
        // The branch depends on the edit area's current visibility, not on the fullscreenMode
        // field, and the setting is written to match the new state.
        if (extractEditArea.getVisibility() == View.VISIBLE) {
            extractEditArea.setVisibility(View.GONE);
            fullscreenMode = false;
            Settings.getInstance().setBoolSetting(611, fullscreenMode);
        } else {
            extractEditArea.setVisibility(View.VISIBLE);
            fullscreenMode = true;
            Settings.getInstance().setBoolSetting(611, fullscreenMode);
        }
        // Relayout runs before the dock state and the service are told, so both see the new
        // arrangement.
        updateLayout();
        DockStateManager.getInstance().setFullscreen(fullscreenMode);
        // Asks the service to re-evaluate fullscreen; the engine is assumed initialized here.
        Engine.getInstance().getIms().updateFullscreenMode();

        // getMeasuredHeight returns the height from the most recent measure pass; 0 is stored when
        // fullscreen is off.
        int fullScreenHeight = fullscreenMode ? extractEditArea.getMeasuredHeight() : 0;
        DockStateManager.getInstance().setFullscreenHeight(fullScreenHeight);
    }

    private void applyArrowBarAlpha() {

        // Drawable.setAlpha takes a value from 0 to 255, applied here to the background of the
        // collapse item's parent.
        int arrowAlpha = Settings.getInstance().getIntSetting(601);

        View collapseItemLayout = (View) collapseItem.getParent();
        // Skipped when the collapse item has no parent or is not visible at the moment this runs.
        if (collapseItemLayout != null && collapseItem.getVisibility() == View.VISIBLE) {
            Drawable drawable = collapseItemLayout.getBackground();
            drawable.setAlpha(arrowAlpha);
        }

    }

    // omnibox
    public boolean isOmniboxShown() {
        // Needs a visible area and a holder, mirroring isExtractAreaShown.
        return omniboxArea != null && omniboxArea.getVisibility() == View.VISIBLE
                && omniboxViewHolder != null;
    }

    /**
     * Only changes visibility; the holder and the child view stay.
     */
    public void setOmniboxVisibility(int visibility) {
        if (omniboxArea != null) {
            omniboxArea.setVisibility(visibility);
        }
    }

    @Override
    public int getOmniboxLeft() {
        // Each omnibox metric, padding included, passes the holder's value through while the
        // omnibox is shown, and otherwise returns 0.
        if (isOmniboxShown() && omniboxViewHolder != null) {
            return omniboxViewHolder.getOmniboxLeft();
        } else {
            return 0;
        }
    }

    @Override
    public int getOmniboxTop() {
        if (isOmniboxShown() && omniboxViewHolder != null) {
            return omniboxViewHolder.getOmniboxTop();
        } else {
            return 0;
        }
    }

    @Override
    public int getOmniboxRight() {
        if (isOmniboxShown() && omniboxViewHolder != null) {
            return omniboxViewHolder.getOmniboxRight();
        } else {
            return 0;
        }
    }

    @Override
    public int getOmniboxBottom() {
        if (isOmniboxShown() && omniboxViewHolder != null) {
            return omniboxViewHolder.getOmniboxBottom();
        } else {
            return 0;
        }
    }

    @Override
    public int getOmniboxHeight() {
        if (isOmniboxShown() && omniboxViewHolder != null) {
            return omniboxViewHolder.getOmniboxHeight();
        } else {
            return 0;
        }
    }

    @Override
    public void resetOmnibox() {
        // Forwarded whenever a holder exists, shown or not.
        if (omniboxViewHolder != null) {
            omniboxViewHolder.resetOmnibox();
        }
    }
    @Override
    public boolean isExtractFullscreen()
    {
        // Consults the holder even while the extract area is hidden; with no holder the answer is
        // true.
        if (extractViewHolder != null)
            return extractViewHolder.isExtractFullscreen();
        return true;
    }

    @Override
    public boolean isExtractEditable()
    {
        // With no holder the answer is true, as for isExtractFullscreen.
        if (extractViewHolder != null)
            return extractViewHolder.isExtractEditable();
        return true;
    }

    @Override
    public int getOmniboxPaddingLeft() {
        if (isOmniboxShown() && omniboxViewHolder != null) {
            return omniboxViewHolder.getOmniboxPaddingLeft();
        } else {
            return 0;
        }
    }

    @Override
    public int getOmniboxPaddingTop() {
        if (isOmniboxShown() && omniboxViewHolder != null) {
            return omniboxViewHolder.getOmniboxPaddingTop();
        } else {
            return 0;
        }
    }

    @Override
    public int getOmniboxPaddingRight() {
        if (isOmniboxShown() && omniboxViewHolder != null) {
            return omniboxViewHolder.getOmniboxPaddingRight();
        } else {
            return 0;
        }
    }

    @Override
    public int getOmniboxPaddingBottom() {
        if (isOmniboxShown() && omniboxViewHolder != null) {
            return omniboxViewHolder.getOmniboxPaddingBottom();
        } else {
            return 0;
        }
    }

    public boolean isExtractVisibleAndEditable() {
        // Starts at true and becomes the holder's answer only when the area is visible with a
        // holder, so false means a visible extract that cannot be edited.
        boolean flag = true;
        if (extractArea != null && extractArea.getVisibility() == View.VISIBLE
                && extractViewHolder != null) {
            flag = extractViewHolder.isExtractEditable();
        }
        return flag;
    }

    public boolean isOmniboxVisibleAndEditable() {
        boolean flag = true;
        if (omniboxArea != null && omniboxArea.getVisibility() == View.VISIBLE
                && omniboxViewHolder != null) {
            // The same check for the omnibox, using the omnibox holder's isExtractEditable answer.
            flag = omniboxViewHolder.isExtractEditable();
        }
        return flag;
    }

    /** The shown holder whose area the window layout reads: the extract's before the omnibox's. */
    private LayoutMetricsProvider getShownHolder() {
        if (isExtractAreaShown()) {
            return extractViewHolder;
        }
        return isOmniboxShown() ? omniboxViewHolder : null;
    }

    @Override
    public int getWidth() {
        // Example: with both an extract and an omnibox shown, width, height, left margin and shown
        // state all come from the extract holder; with neither shown they are 0 or false.
        LayoutMetricsProvider holder = getShownHolder();
        return holder != null ? holder.getWidth() : 0;
    }

    @Override
    public int getHeight() {
        LayoutMetricsProvider holder = getShownHolder();
        return holder != null ? holder.getHeight() : 0;
    }

    @Override
    public int getLeftMargin() {
        LayoutMetricsProvider holder = getShownHolder();
        return holder != null ? holder.getLeftMargin() : 0;
    }

    @Override
    public boolean isShown() {
        LayoutMetricsProvider holder = getShownHolder();
        return holder != null && holder.isShown();
    }

    @Override
    public boolean isAlignedWithPanel() {
        // Only the extract holder is asked; a shown omnibox alone gives false.
        return isExtractAreaShown() && extractViewHolder.isAlignedWithPanel();
    }

    @Override
    public int getContentHeight() {
        // Only the extract contributes content height, and only while shown.
        return isExtractAreaShown() ? extractViewHolder.getContentHeight() : 0;
    }

    @Override
    public int getBottomOffset() {
        // Bottom offset, content top and visible top come only from a shown omnibox.
        return isOmniboxShown() ? omniboxViewHolder.getBottomOffset() : 0;
    }

    @Override
    public int getContentTop() {
        return isOmniboxShown() ? omniboxViewHolder.getContentTop() : 0;
    }

    @Override
    public int getVisibleTop() {
        return isOmniboxShown() ? omniboxViewHolder.getVisibleTop() : 0;
    }

    /** An area inside the input panel adds nothing to the insets; one above it floats. */
    public boolean isExtractAreaEmbedded() {
        return extractArea.getParent() == inputPanel;
    }

    public boolean isOmniboxEmbedded() {
        return omniboxArea.getParent() == inputPanel;
    }

    /** A floating area may move the app's content only while its holder reports it shown. */
    public boolean isExtractInsetsEnabled() {
        return isExtractAreaShown() && extractViewHolder.isShown();
    }

    public boolean isOmniboxInsetsEnabled() {
        return isOmniboxShown() && omniboxViewHolder.isShown();
    }

    /**
     * Equals the shown extract holder's content height, or 0.
     */
    public int getExtractContentOffset() {
        return getContentHeight();
    }

    /**
     * The whole extract holder height counts as touchable, compared with the content height used
     * for the content offset.
     */
    public int getExtractTouchableOffset() {
        return isExtractAreaShown() ? extractViewHolder.getHeight() : 0;
    }

    public int getOmniboxContentOffset() {
        return getContentTop();
    }

    public int getOmniboxVisibleOffset() {
        return getVisibleTop();
    }

    /** The omnibox reaches over the panel's top edge by its bottom offset. */
    public int getOmniboxTouchableOffset() {
        // Example: an omnibox 200 high with a bottom offset of 50 adds 150 to the touchable area.
        return isOmniboxShown() ? omniboxViewHolder.getHeight() - omniboxViewHolder.getBottomOffset() : 0;
    }

    public void noop() {
        // do nothing
    }
}
