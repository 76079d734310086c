/*
 * Holds one process-wide instance made by initialize, which also initializes Settings with the
 * same application context; everything else hangs off that instance. Each manager getter builds
 * its object on the first call and hands back the same one afterwards. It does this under the
 * instance's lock, so two threads cannot build two. release drops the instance and Settings; after
 * a new initialize, the new instance builds fresh managers, while callers that kept old ones go on
 * using those. The static getters report null before initialization, but the instance getters need
 * getInstance to be non-null.
 */
package com.daltedex.smartinput5.func;

import android.content.Context;
import android.os.Build;

import com.daltedex.smartinput5.engine.IPCManager;
import com.daltedex.smartinput5.engine.Settings;
import com.daltedex.smartinput5.func.paopao.PaopaoManager;
import com.daltedex.smartinput5.net.NetworkUtils;
import com.emoji.keyboard.touchpal.vivo.R;
import com.daltedex.smartinput5.func.component.ContactNameManager;
import com.daltedex.smartinput5.func.component.PeriodicTaskScheduler;
import com.daltedex.smartinput5.func.permission.PermissionHelper;
import com.daltedex.smartinput5.ui.control.GameKeyboardProvider;
import com.vivo.VivoCustomizeMgr;
import com.vivo.VivoGameKeyboardProvider;

/**
 * The application's shared state: its context, its settings and the managers the keyboard's parts
 * share.
 */
public class AppEnvironment {
    /**
     * Null before initialize and after release.
     */
    private static AppEnvironment sInstance;

    private final Context mContext;

    private AppEnvironment(Context context) {
        mContext = context;
    }

    /**
     * Synchronized, so two threads racing here still make one instance.
     */
    public static synchronized void initialize(Context context) {
        if (sInstance == null) {
            // The application context is kept when there is one, so the static field does not hold
            // an activity or service.
            Context app = context.getApplicationContext();
            sInstance = new AppEnvironment(app != null ? app : context);
            // Settings gets the same context; a second initialize changes nothing, even with
            // another context.
            Settings.initialize(sInstance.mContext);
        }
    }

    public static synchronized void release() {
        sInstance = null;
        // Settings must be initialized again as well; the next initialize does both.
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
        // Returns null instead of failing before initialize or after release.
        return sInstance == null ? null : sInstance.mContext;
    }

    public static Context getAppContext() {
        // The same context as getContext.
        return getContext();
    }

    /**
     * Each of these stays null until its getter first runs, and the getters below all follow the
     * same lazy pattern.
     */
    private FloatingPanel mFloatingPanel;
    private PanelManager mPanelManager;
    private ToolbarManager mToolbarManager;
    private SafeAreaHelper mSafeAreaHelper;
    private SkinManager mSkinManager;
    private BackgroundManager mBackgroundManager;

    public synchronized FloatingPanel getFloatingPanel() {
        // Built with the application context, like most managers here.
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

    // The smiley pad's state, its recent items and the skin resolver of its background.
    private com.daltedex.smartinput5.func.smileypanel.SmileyManager mSmileyManager;
    private EmojiManager mEmojiManager;
    private SkinResourceResolver mSkinResourceResolver;
    private com.daltedex.smartinput5.handwrite.HandWriteManager mHandWriteManager;

    public synchronized com.daltedex.smartinput5.func.smileypanel.SmileyManager getSmileyManager() {
        if (mSmileyManager == null) mSmileyManager = new com.daltedex.smartinput5.func.smileypanel.SmileyManager(mContext);
        return mSmileyManager;
    }

    public synchronized EmojiManager getEmojiManager() {
        if (mEmojiManager == null) mEmojiManager = new EmojiManager(mContext);
        return mEmojiManager;
    }

    public synchronized SkinResourceResolver getSkinResourceResolver() {
        // The resolver is given the app's resources, not the context.
        if (mSkinResourceResolver == null) mSkinResourceResolver = new SkinResourceResolver(mContext.getResources());
        return mSkinResourceResolver;
    }

    public synchronized com.daltedex.smartinput5.handwrite.HandWriteManager getHandWriteManager() {
        // Built without a context.
        if (mHandWriteManager == null) mHandWriteManager = new com.daltedex.smartinput5.handwrite.HandWriteManager();
        return mHandWriteManager;
    }

    private DeviceConfig mDeviceConfig;

    public synchronized DeviceConfig getDeviceConfig() {
        if (mDeviceConfig == null) mDeviceConfig = new DeviceConfig(mContext);
        return mDeviceConfig;
    }

    // The typing counts of the typing-speed ad
    private TypingSpeedService mTypingSpeedService;

    public synchronized TypingSpeedService getTypingSpeedService() {
        if (mTypingSpeedService == null) mTypingSpeedService = new TypingSpeedService(mContext);
        return mTypingSpeedService;
    }

    private ContactNameManager mContactNameManager;

    public synchronized ContactNameManager getContactNameManager() {
        if (mContactNameManager == null) mContactNameManager = new ContactNameManager(mContext);
        return mContactNameManager;
    }

    private DataCollector mDataCollector;

    public synchronized DataCollector getDataCollector() {
        // DataCollector and PeriodicTaskScheduler take no context.
        if (mDataCollector == null) mDataCollector = new DataCollector();
        return mDataCollector;
    }

    private PeriodicTaskScheduler mPeriodicTaskScheduler;

    public synchronized PeriodicTaskScheduler getPeriodicTaskScheduler() {
        if (mPeriodicTaskScheduler == null) mPeriodicTaskScheduler = new PeriodicTaskScheduler();
        return mPeriodicTaskScheduler;
    }

    // Setup guide, gate and wizard.
    private static boolean sActive;
    private PermissionHelper mPermissionManager;
    private FileManager mFileManager;
    private WizardController mWizardController;
    private DictionaryImporter mDictionaryImporter;

    /** False once the screen that brought the environment up has closed. */
    public static void setActive(boolean active) {
        sActive = active;
    }

    public static boolean needsRuntimePermissions() {
        // Runtime permissions exist from API level 23 (M) on, so older devices report false.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /** The app's resources as the current skin gives them. */
    public SkinManager getResourceManager() {
        // Another name for getSkinManager; both return the same object.
        return getSkinManager();
    }

    public synchronized PermissionHelper getPermissionManager() {
        if (mPermissionManager == null) mPermissionManager = new PermissionHelper(mContext);
        return mPermissionManager;
    }

    public synchronized FileManager getFileManager() {
        if (mFileManager == null) mFileManager = new FileManager(mContext);
        return mFileManager;
    }

    public synchronized WizardController getWizardController() {
        if (mWizardController == null) mWizardController = new WizardController(mContext);
        return mWizardController;
    }

    public synchronized DictionaryImporter getDictionaryImporter() {
        if (mDictionaryImporter == null) mDictionaryImporter = new DictionaryImporter(mContext);
        return mDictionaryImporter;
    }

    // network: the app's id and version as the servers know them, the update bubble
    private PaopaoManager mPaopaoManager;

    public String getAppId() {
        // Not cached; each call asks NetworkUtils again.
        return NetworkUtils.getAppId(mContext);
    }

    public static int getVersionCode(Context context) {
        // Static, so it takes any context and works before initialize. The number comes from an
        // integer resource, not from the package manager.
        return context.getResources().getInteger(R.integer.ime_version_code);
    }

    public synchronized PaopaoManager getPaopaoManager() {
        if (mPaopaoManager == null) mPaopaoManager = new PaopaoManager(mContext);
        return mPaopaoManager;
    }

    // Device adaptation (com.vivo): the vendor's screen handling and the game keyboard.
    private VivoCustomizeMgr mVivoCustomizeMgr;
    private GameKeyboardProvider mGameKeyboardProvider;

    public synchronized VivoCustomizeMgr getVivoCustomizeMgr() {
        if (mVivoCustomizeMgr == null) {
            // The static detection runs before the manager is built and init runs after it; all
            // three happen only on the first call.
            VivoCustomizeMgr.detectCurvedScreen();
            mVivoCustomizeMgr = new VivoCustomizeMgr();
            mVivoCustomizeMgr.init();
        }
        return mVivoCustomizeMgr;
    }

    public synchronized GameKeyboardProvider getGameKeyboardProvider() {
        // Callers get the interface type, but the object is always the device-specific provider.
        if (mGameKeyboardProvider == null) mGameKeyboardProvider = new VivoGameKeyboardProvider();
        return mGameKeyboardProvider;
    }

    // The store's managers
    private IPCManager mIpcManager;
    private CustomSkinManager mCustomSkinManager;
    private FontManager mFontManager;
    private CellManager mCellManager;
    private StickerManager mStickerManager;
    private BoomTextManager mBoomTextManager;
    private LanguageManager mLanguageManager;
    private RedDotManager mRedDotManager;
    private GoodsStateManager mGoodsStateManager;
    private Preloader mPreloader;
    private TypingStatistics mTypingStatistics;

    /** The link to the keyboard's main process. */
    public synchronized IPCManager getIpcManager() {
        // AttachedPackageManager.notifyInstalled sends its messages through this one.
        if (mIpcManager == null) mIpcManager = new IPCManager(mContext);
        return mIpcManager;
    }

    public synchronized CustomSkinManager getCustomSkinManager() {
        if (mCustomSkinManager == null) mCustomSkinManager = new CustomSkinManager(mContext);
        return mCustomSkinManager;
    }

    public synchronized FontManager getFontManager() {
        if (mFontManager == null) mFontManager = new FontManager(mContext);
        return mFontManager;
    }

    public synchronized CellManager getCellManager() {
        if (mCellManager == null) mCellManager = new CellManager(mContext);
        return mCellManager;
    }

    public synchronized StickerManager getStickerManager() {
        if (mStickerManager == null) mStickerManager = new StickerManager(mContext);
        return mStickerManager;
    }

    public synchronized BoomTextManager getBoomTextManager() {
        if (mBoomTextManager == null) mBoomTextManager = new BoomTextManager(mContext);
        return mBoomTextManager;
    }

    public synchronized LanguageManager getLanguageManager() {
        if (mLanguageManager == null) mLanguageManager = new LanguageManager(mContext);
        return mLanguageManager;
    }

    public synchronized RedDotManager getRedDotManager() {
        if (mRedDotManager == null) mRedDotManager = new RedDotManager(mContext);
        return mRedDotManager;
    }

    public synchronized GoodsStateManager getGoodsStateManager() {
        if (mGoodsStateManager == null) mGoodsStateManager = new GoodsStateManager(mContext);
        return mGoodsStateManager;
    }

    public synchronized Preloader getPreloader() {
        // The preloader is given this environment itself rather than the context.
        if (mPreloader == null) mPreloader = new Preloader(this);
        return mPreloader;
    }

    public synchronized TypingStatistics getTypingStatistics() {
        if (mTypingStatistics == null) mTypingStatistics = new TypingStatistics(mContext);
        return mTypingStatistics;
    }
}
