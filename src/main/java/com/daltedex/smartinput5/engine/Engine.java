/*
 * Keeps one process-wide Engine that ties the input method service and its listener to the surface
 * manager, widget manager and window layout manager built in initialize. Key presses and script
 * operations both go to one SoftKeyProcessor. Results are shown by redrawing the keyboard view
 * that the widget manager holds. The Editor and the handwriting mask manager are made on first
 * use.
 */
package com.daltedex.smartinput5.engine;

import android.content.res.Configuration;

import com.daltedex.smartinput5.TouchPalIME;
import com.daltedex.smartinput5.TouchPalIMEImpl;
import com.daltedex.smartinput5.func.AppEnvironment;
import com.daltedex.smartinput5.func.SafeAreaHelper;
import com.daltedex.smartinput5.ui.WindowLayoutController;
import com.daltedex.smartinput5.ui.WindowLayoutManager;
import com.daltedex.smartinput5.ui.schema.SoftKey;
import com.daltedex.smartinput5.ui.schema.SoftKeyboard;

/**
 * The keyboard engine of one input method service: it holds the service, its listener, the widget
 * manager and the window layout.
 */
public class Engine {
    private static Engine sInstance;

    private final TouchPalIME mIms;
    private final TouchPalIMEImpl mImsImpl;
    private SurfaceManager mSurfaceManager;
    private WindowLayoutController mWidgetManager;
    private WindowLayoutManager mWindowLayoutManager;
    /**
     * One processor per engine, which both key presses and script operations pass through.
     */
    private final SoftKeyProcessor mSoftKeyProcessor = new SoftKeyProcessor();

    private Engine(TouchPalIME ims, TouchPalIMEImpl impl) {
        mIms = ims;
        mImsImpl = impl;
    }

    /** The widgets read the engine while they are built, so the instance is set first. */
    public static void initialize(TouchPalIME ims, TouchPalIMEImpl impl) {
        // A second call keeps the first service and listener; call release first to build anew.
        if (sInstance != null) {
            return;
        }
        sInstance = new Engine(ims, impl);
        sInstance.mSurfaceManager = new SurfaceManager(ims);
        sInstance.mWidgetManager = new WindowLayoutController(ims);
        // The layout manager is built last because it takes the widget manager.
        sInstance.mWindowLayoutManager = new WindowLayoutManager(ims, sInstance.mWidgetManager);
    }

    public static boolean isInitialized() {
        return sInstance != null;
    }

    public static Engine getInstance() {
        return sInstance;
    }

    public void release() {
        // Only the static reference is dropped. Afterwards getInstance returns null and
        // isInitialized returns false until the next initialize.
        sInstance = null;
    }

    public TouchPalIME getIms() {
        return mIms;
    }

    public TouchPalIMEImpl getImsImpl() {
        return mImsImpl;
    }

    public WindowLayoutController getWidgetManager() {
        return mWidgetManager;
    }

    public WindowLayoutManager getWindowLayoutManager() {
        return mWindowLayoutManager;
    }

    public SurfaceManager getSurfaceManager() {
        return mSurfaceManager;
    }

    /** The language of the keyboard shown; null before one is loaded. */
    public String getCurrentLanguageId() {
        SoftKeyboard keyboard = mWidgetManager.getKeyboardView().getKeyboard();
        return keyboard == null ? null : keyboard.getLanguage();
    }

    /**
     * Shows the engine's state again after a change from outside it (what: the kind of change, 17
     * when the keyboard moved; arg: its value, -1 for none): the keyboard is drawn anew.
     */
    public void updateResult(int what, int arg) {
        // Both arguments are ignored, so any change leads to a full redraw of the keyboard view.
        mWidgetManager.getKeyboardView().invalidate();
    }

    /** A key of the soft keyboard was pressed: its text or action goes to the editor. */
    public void fireKeyOperation(SoftKeyboard keyboard, SoftKey key) {
        mSoftKeyProcessor.onKeyPressed(mIms, keyboard, key);
    }

    /** A hardware keyboard is attached and open. */
    public boolean isHardKeyMode() {
        Configuration config = mIms.getResources().getConfiguration();
        // Both conditions must hold, so a device whose keyboard exists but is slid shut counts as
        // soft-key mode.
        return config.keyboard != Configuration.KEYBOARD_NOKEYS
                && config.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO;
    }

    // Handwriting surfaces over the keyboard, by name; the handwriting engine brings them.
    private final java.util.List<String> mSurfaceExtraElements = new java.util.ArrayList<>();
    private com.daltedex.smartinput5.handwrite.HandWriteMaskManager mHandWriteMaskManager;

    public int getSurfaceExtraElementsCount() {
        return mSurfaceExtraElements.size();
    }

    public String getSurfaceExtraElement(int index) {
        // index must be below getSurfaceExtraElementsCount, or the list throws
        // IndexOutOfBoundsException.
        return mSurfaceExtraElements.get(index);
    }

    public com.daltedex.smartinput5.handwrite.HandWriteMaskManager getHandWriteMaskManager() {
        // Built on first use with this engine's service and kept from then on. The check is not
        // synchronized, so calls should come from one thread.
        if (mHandWriteMaskManager == null) mHandWriteMaskManager = new com.daltedex.smartinput5.handwrite.HandWriteMaskManager(mIms);
        return mHandWriteMaskManager;
    }

    // The editor typed into
    private Editor mEditor;

    public Editor getEditor() {
        // Made lazily, like the mask manager; it holds only the service and reads the editor on
        // demand.
        if (mEditor == null) mEditor = new Editor(mIms);
        return mEditor;
    }

    // Device adaptation (com.vivo).
    /** The screen's cut-outs, which the vendor's notch handler reads. */
    public SafeAreaHelper getDisplayCutoutManager() {
        // The helper comes from the app environment, not from the engine.
        return AppEnvironment.getInstance().getSafeAreaHelper();
    }

    /** Runs an operation of the typing core's script, e.g. "clear_candidate". */
    public void fireLuaCallOperation(String operation) {
        mSoftKeyProcessor.callOperation(operation);
    }

    /** Shows the result of the operations run. */
    public void processEvent() {
        // The values 0 and -1 are passed but ignored by updateResult, so this amounts to a redraw.
        updateResult(0, -1);
    }
}
