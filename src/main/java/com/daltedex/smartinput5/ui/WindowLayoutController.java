package com.daltedex.smartinput5.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.daltedex.boomtext.BoomTextManager;
import com.daltedex.smartinput5.engine.Engine;
import com.daltedex.smartinput5.func.AppEnvironment;

import com.daltedex.smartinput5.ui.control.KeyboardPositionManager;

/**
 * The widget manager: it owns the keyboard's widgets (the soft keyboard view, the candidates
 * container, the top bar) and their position manager.
 */
public class WindowLayoutController {
    private final Context mContext;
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

    private FunctionBar mFunctionBar;
    private SmartWidget mSmartWidget;
    private boolean mRelayoutPending;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /** The bar with the candidates at the top of the keyboard; the window layout places it. */
    public FunctionBar getFunctionBar() {
        if (mFunctionBar == null) mFunctionBar = new FunctionBar(mContext);
        return mFunctionBar;
    }

    public FunctionBar getTopBar() { return getFunctionBar(); }

    public View getTopView() { return getFunctionBar(); }

    public View getCandidateContainer() { return getFunctionBar(); }

    public BoomTextManager getBoomTextManager() {
        return BoomTextManager.getInstance(mContext);
    }

    public SmartWidget getSmartWidget() {
        if (mSmartWidget == null) mSmartWidget = new SmartWidget(mContext);
        return mSmartWidget;
    }

    /** Set while a relayout of the window is asked for and has not run yet. */
    public void setRelayoutPending(boolean pending) {
        mRelayoutPending = pending;
    }

    /** Lays the window out again for the keyboard's new mode or position; calls in a row run once. */
    public void reloadWidgets() {
        if (mRelayoutPending) return;
        mRelayoutPending = true;
        mHandler.post(() -> {
            mRelayoutPending = false;
            if (Engine.isInitialized()) Engine.getInstance().getWindowLayoutManager().updateLayout();
        });
    }

    /** The windows floating over the keyboard follow its new position. */
    public void updateFloatingWindows() {
        if (AppEnvironment.isInitialized()) AppEnvironment.getInstance().getFloatingPanel().update();
    }

    public void updatePopups() {
        getSmartWidget().update();
    }

    public void updateOverlays() {
        getBoomTextManager().getBoomTextView().requestLayout();
    }
}
