package com.daltedex.smartinput5.func;

import android.content.Context;

import com.daltedex.smartinput5.engine.Settings;
import com.daltedex.smartinput5.ui.control.GameKeyboardProvider;
import com.vivo.VivoCustomizeMgr;
import com.vivo.VivoGameKeyboardProvider;

/**
 * The application's shared state: its context, its settings and the managers the keyboard's parts
 * share.
 */
public class AppEnvironment {
    private static AppEnvironment sInstance;

    private final Context mContext;

    private AppEnvironment(Context context) {
        mContext = context;
    }

    public static synchronized void initialize(Context context) {
        if (sInstance == null) {
            Context app = context.getApplicationContext();
            sInstance = new AppEnvironment(app != null ? app : context);
            Settings.initialize(sInstance.mContext);
        }
    }

    public static synchronized void release() {
        sInstance = null;
        Settings.release();
    }

    public static boolean isInitialized() {
        return sInstance != null;
    }

    /** The environment is up, so the keyboard and its features may run. */
    public static boolean isEnabled() {
        return sInstance != null;
    }

    public static AppEnvironment getInstance() {
        return sInstance;
    }

    public static Context getContext() {
        return sInstance == null ? null : sInstance.mContext;
    }

    public static Context getAppContext() {
        return getContext();
    }

    private FloatingPanel mFloatingPanel;
    private PanelManager mPanelManager;
    private ToolbarManager mToolbarManager;
    private SafeAreaHelper mSafeAreaHelper;
    private SkinManager mSkinManager;
    private BackgroundManager mBackgroundManager;

    public synchronized FloatingPanel getFloatingPanel() {
        if (mFloatingPanel == null) mFloatingPanel = new FloatingPanel(mContext);
        return mFloatingPanel;
    }

    public synchronized PanelManager getPanelManager() {
        if (mPanelManager == null) mPanelManager = new PanelManager(mContext);
        return mPanelManager;
    }

    public synchronized ToolbarManager getToolbarManager() {
        if (mToolbarManager == null) mToolbarManager = new ToolbarManager(mContext);
        return mToolbarManager;
    }

    public synchronized SafeAreaHelper getSafeAreaHelper() {
        if (mSafeAreaHelper == null) mSafeAreaHelper = new SafeAreaHelper(mContext);
        return mSafeAreaHelper;
    }

    public synchronized SkinManager getSkinManager() {
        if (mSkinManager == null) mSkinManager = new SkinManager(mContext);
        return mSkinManager;
    }

    public synchronized BackgroundManager getBackgroundManager() {
        if (mBackgroundManager == null) mBackgroundManager = new BackgroundManager(mContext);
        return mBackgroundManager;
    }

    // Device adaptation (com.vivo): the vendor's screen handling and the game keyboard.
    private VivoCustomizeMgr mVivoCustomizeMgr;
    private GameKeyboardProvider mGameKeyboardProvider;

    public synchronized VivoCustomizeMgr getVivoCustomizeMgr() {
        if (mVivoCustomizeMgr == null) {
            VivoCustomizeMgr.detectCurvedScreen();
            mVivoCustomizeMgr = new VivoCustomizeMgr();
            mVivoCustomizeMgr.init();
        }
        return mVivoCustomizeMgr;
    }

    public synchronized GameKeyboardProvider getGameKeyboardProvider() {
        if (mGameKeyboardProvider == null) mGameKeyboardProvider = new VivoGameKeyboardProvider();
        return mGameKeyboardProvider;
    }
}
