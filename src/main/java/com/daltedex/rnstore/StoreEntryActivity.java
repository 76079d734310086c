/*
 * Entry activity for a React Native store screen whose start-up is split across threads and
 * handlers. onCreate fills display metrics and starts the SDKs. It also creates an init thread
 * that runs initTask, a background thread, and ActivityHandler on the main thread. doInitNonUIWork
 * starts and waits for StoreService and creates the React host, posting messages that make the
 * background thread preload ads and clear cookies, while ActivityHandler runs doInitUIWork or
 * falls back to StoreActivity. The uiReady flag, set inside doInitUIWork, gates lifecycle events
 * sent to the script side, exit reporting and ad clean-up. Start-up timings and sources gather in
 * one JSON object under the activity's lock and are sent as one event from onPause.
 */
package com.daltedex.rnstore;

import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.webkit.WebView;

import com.daltedex.abtest.ABTestManager;
import com.daltedex.abtest.ABTestSubject;
import com.daltedex.rnstore.nativeuicomponent.ads.StoreAdsHolder;
import com.daltedex.smartinput.utilities.TraceHelper;
import com.daltedex.rnstore.othermodule.util.StoreLogger;
import com.daltedex.smartinput5.engine.IPCManager;
import com.daltedex.smartinput5.engine.Settings;
import com.daltedex.smartinput5.func.AppEnvironment;
import com.daltedex.smartinput5.func.SettingItems;
import com.daltedex.smartinput5.func.TAccountManager;
import com.daltedex.smartinput5.func.nativeads.AdsRequestManager;
import com.daltedex.smartinput5.func.nativeads.BannerAdSource;
import com.daltedex.smartinput5.func.nativeads.InterstitialAdsSource;
import com.daltedex.smartinput5.func.nativeads.NativeAdsSource;
import com.daltedex.smartinput5.func.share.ShareManager;
import com.daltedex.smartinput5.oolong.EventLogger;
import com.daltedex.smartinput5.ui.tip.TipNotifier;
import com.daltedex.smartinput5.ui.skinappshop.StoreActivity;
import com.daltedex.tark.settings.SettingsHelper;
import com.emoji.keyboard.touchpal.vivo.R;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.DisplayMetricsHolder;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StoreEntryActivity extends BaseReactActivity {
    static final String LOG_TAG = "StoreEntryActivity";

    public static final int MSG_INIT_UI_WORK = 0;
    /**
     * Codes handled by backgroundHandler: doInitNonUIWork sends the first after the service is
     * confirmed started and the second after the React host exists.
     */
    public static final int MSG_FUNC_MANAGER_READY = 1;
    public static final int MSG_REACT_HOST_READY = 2;

    static final String REACT_MODULE_NAME = "touchpalRnStore";

    public static final String EXTRA_START_PAGE_URI = "EXTRA_STRING_START_PAGE_URI";
    public static final String EXTRA_NEED_SHOW_PRIVACY_POLICY = "EXTRA_NEED_SHOW_PRIVACY_POLICY";

    public static final int SUBTYPE_RESUME = 100;
    /**
     * Shares the value 100 with SUBTYPE_RESUME, so the script side receives a new intent under the
     * same subtype as the first resume after UI init.
     */
    public static final int SUBTYPE_NEW_INTENT = 100;
    public static final int SUBTYPE_PAUSE = 101;
    public static final int SUBTYPE_DESTROY = 102;
    public static final int SUBTYPE_CREATE = 103;
    public static final int SUBTYPE_CONFIG_CHANGE = 104;
    public static final int SUBTYPE_FINISH = 105;
    public static final int SUBTYPE_SHOW = 106;
    public static final int SUBTYPE_HIDE = 107;
    public static final int SUBTYPE_RELOAD = 108;

    public static final int SUBTYPE_PAGE_INDEX = 100;

    private HandlerThread backgroundThread;
    private Handler backgroundHandler;
    private Context activityContext;
    /**
     * Holds start-up timings and source entries; it is created lazily, written under the
     * activity's lock and reset to null by each flush.
     */
    private JSONObject timings;
    private ReactInstanceManager reactInstanceManager;

    /**
     * Becomes true only inside doInitUIWork. Until then onNewIntent sends no events, and finish
     * and onDestroy skip their exit report and ad requests.
     */
    private boolean uiReady = false;

    /**
     * Bound to the main thread, because its constructor takes the current thread's looper and
     * initBackgroundThreads runs from onCreate.
     */
    ActivityHandler uiHandler;
    private HandlerThread initThread;
    private Handler initHandler;
    private Runnable initTask = new InitTask(this);

    /**
     * Runs on StoreBackgroundThread, so ad preloading and cookie clearing stay off the main
     * thread; unknown message codes are ignored.
     */
    private class BackgroundHandler extends Handler {
        public BackgroundHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case MSG_FUNC_MANAGER_READY:
                    preloadAds();
                    break;
                case MSG_REACT_HOST_READY:
                    RNStoreManager.clearCookies();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Returns true only on API 16 and above, and only when either reported ABI equals armeabi-v7a.
     * For example, CPU_ABI arm64-v8a with an empty CPU_ABI2 gives false.
     */
    public static boolean isArmeabiV7Supported() {
        if (Build.VERSION.SDK_INT < 16) {
            return false;
        }
        String info = String.format("Build.CPU_ABI %s, Build.CPU_ABI2 %s", Build.CPU_ABI, Build.CPU_ABI2);
        StoreLogger.log(LOG_TAG, info);
        return TextUtils.equals(Build.CPU_ABI, "armeabi-v7a") || TextUtils.equals(Build.CPU_ABI2, "armeabi-v7a");
    }

    public String getStartPageUri() {
        String localUri = null;
        if (getIntent() != null) {
            localUri = getIntent().getStringExtra(EXTRA_START_PAGE_URI);
        }
        // A missing intent, a missing extra and an empty string all fall back to the default store
        // page.
        if (TextUtils.isEmpty(localUri)) {
            localUri = "https://www.keyboard-store.example/store";
        }
        return localUri;
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration,resources.getDisplayMetrics());
        return resources;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StoreLogger.log(LOG_TAG, "onCreate");

        // WebView.setDataDirectorySuffix must run before any WebView exists in the process and
        // throws if one already does, so failures are ignored here.
        try {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WebView.setDataDirectorySuffix("rnstoreEntrance");
            }
        } catch (Exception ignored) {
        }

        // Fills DisplayMetricsHolder before the base activity's onCreate and before any React
        // views are built.
        initDisplayMetrics(this);

        recordTimestamp("onCreateTime", System.currentTimeMillis());

        super.onCreate(savedInstanceState);

        AppEnvironment.initialize(this);

        StoreLogger.log(LOG_TAG, "onCreate after FuncManager.init");

        // A null source is stored as the text null, because a null value passed to JSONObject.put
        // would remove the key instead.
        recordStringEntry("source", "" + StorePageInfoParser.parse(getStartPageUri()).source);

        this.activityContext = this;

        // initTask is posted here and can run at the same time as the rest of onCreate, so the SDK
        // and share setup below may not have finished when it starts.
        initBackgroundThreads();

        FacebookSdk.sdkInitialize(this.getApplicationContext());
        StoreLogger.log(LOG_TAG, "onCreate after FacebookSdk.sdkInitialize");

        AppEventsLogger.activateApp((Application) getApplicationContext());
        StoreLogger.log(LOG_TAG, "onCreate after AppEventsLogger.activateApp");

        ShareManager.init();
        ShareManager.register(this);
    }

    /**
     * Stores the window metrics, then a copy widened to the full display size. From API 17 it uses
     * real metrics; before that it calls getRawWidth and getRawHeight found by reflection. If
     * reflection fails, the copy is dropped and only the window metrics are stored.
     */
    @SuppressWarnings("ConstantConditions")
    private void initDisplayMetrics(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        if (displayMetrics == null) {
            return;
        }
        DisplayMetricsHolder.setWindowDisplayMetrics(displayMetrics);
        DisplayMetrics displayMetricsFull = new DisplayMetrics();
        displayMetricsFull.setTo(displayMetrics);
        Display display = ((WindowManager) context.getSystemService(WINDOW_SERVICE))
                .getDefaultDisplay();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealMetrics(displayMetricsFull);
        } else {
            try {
                Method getRawHeight = Display.class.getMethod("getRawHeight");
                displayMetricsFull.widthPixels = (Integer) Display.class.getMethod("getRawWidth")
                        .invoke(display);
                displayMetricsFull.heightPixels = (Integer) getRawHeight.invoke(display);
            } catch (Exception e) {
                displayMetricsFull = null;
            }
        }
        if (displayMetricsFull != null) {
            DisplayMetricsHolder.setScreenDisplayMetrics(displayMetricsFull);
        }
    }

    /**
     * Creates both worker threads and the main-thread handler; removing callbacks before posting
     * leaves at most one pending initTask on initHandler.
     */
    private void initBackgroundThreads() {
        backgroundThread = new HandlerThread("StoreBackgroundThread");
        backgroundThread.start();
        backgroundHandler = new BackgroundHandler(backgroundThread.getLooper());

        uiHandler = new ActivityHandler(this);

        initThread = new HandlerThread("StoreEntryInitialization");
        initThread.start();

        initHandler = new Handler(initThread.getLooper());
        initHandler.removeCallbacks(initTask);
        initHandler.post(initTask);
    }

    /**
     * Blocks its caller until StoreService is running. It returns false if, after a 50 ms sleep,
     * the StoreV4LoadSucceed setting reads false; while that setting stays true it keeps polling
     * as long as needed. On success it signals the background thread twice, before the preloader
     * loads and after the React host exists, and returns true.
     */
    final boolean doInitNonUIWork() {
        TraceHelper.beginSection("doInitNonUIWork");

        RNStoreManager.setStartUpUri(getStartPageUri());

        StoreLogger.log(LOG_TAG, "doInitNonUIWork");
        StoreLogger.log(LOG_TAG, "TPReactNativeHost.isServiceStarted() " + RNStoreManager.isServiceStarted());

        // The configuration event is emitted only when updateDeviceConfiguration reports a change,
        // and then only if a React host already exists.
        if (RNStoreManager.updateDeviceConfiguration(getResources().getConfiguration())) {
            reportDeviceConfiguration();
        }

        if (!RNStoreManager.isServiceStarted()) {
            StoreLogger.log(LOG_TAG, "!isServiceStarted startService");
            Intent intent = new Intent();
            intent.setClass(this, StoreService.class);
            intent.putExtra("StartType", "Restart");
            startService(intent);
        }

        // Wait for the store service; give up as soon as the bundle is not marked as loaded
        while (!RNStoreManager.isServiceStarted()) {
            Log.i("StoreService", "not started");
            // An interrupt is only printed and the loop continues, so the wait ends only when the
            // service starts or the setting reads false.
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                ThrowableExtension.printStackTrace(e);
            }

            boolean loadSucceed = SettingsHelper.getBoolean(this, SettingItems.StoreV4LoadSucceed);
            StoreLogger.log(LOG_TAG, "after Thread.sleep(50) loadSucceed " + loadSucceed);
            if (!loadSucceed) {
                return false;
            }
        }

        recordTimestamp("funcManagerInitTime", System.currentTimeMillis());
        backgroundHandler.sendEmptyMessage(MSG_FUNC_MANAGER_READY);

        AppEnvironment.getInstance().getPreloader().load();

        // Reuses a host still held by RNStoreManager; releaseReactInstance clears it on destroy
        // when the load flag is set.
        if (!RNStoreManager.hasReactNativeHost()) {
            RNStoreManager.init(getApplication());
        }

        recordTimestamp("reactNativeHostInitTime", System.currentTimeMillis());
        backgroundHandler.sendEmptyMessage(MSG_REACT_HOST_READY);

        TraceHelper.endSection();

        StoreLogger.log(LOG_TAG, "doInitNonUIWork return");

        return true;
    }

    /**
     * Runs on the main thread from ActivityHandler and does nothing without a React host. A link
     * error thrown from here sends the user to StoreActivity instead.
     */
    private void doInitUIWork() {
        if (!RNStoreManager.hasReactNativeHost()) {
            return;
        }

        TraceHelper.beginSection("doInitUIWork");

        StoreLogger.log(LOG_TAG, "doInitUIWork");

        initReactRootView();
        RNStoreManager.getStoreHelper().prepare();

        uiReady = true;

        if (RNStoreManager.hasReactNativeHost() && getReactNativeHost().hasInstance()) {
            getReactNativeHost().getReactInstanceManager().onHostResume(this, this);
        }

        String startPageUri = getStartPageUri();

        StoreLogger.log(LOG_TAG, "STORE_LIFECYCLE_ON_RESUME " + SUBTYPE_RESUME + " startPageIndex " + startPageUri);
        // The initial page is announced as a resume event, and its source is logged under the same
        // ON_NEW_INTENT name used for later intents.
        sendLifecycleEvent(SUBTYPE_RESUME, startPageUri);
        reportNewIntentSource(startPageUri);

        TraceHelper.endSection();

        StoreLogger.log(LOG_TAG, "doInitUIWork return");
    }

    private void reportDeviceConfiguration() {
        if (RNStoreManager.hasReactNativeHost()) {
            EventEmitter.emit("DeviceConfigurationEvent", RNStoreManager.getDeviceConfiguration());
        }
    }

    /**
     * Hands the current intent, extras included, to StoreActivity with launch_store_v3 set, then
     * finishes this activity whether or not the launch succeeded.
     */
    private void startStoreActivity() {
        Intent intent = getIntent();

        intent.putExtra("launch_store_v3", true);
        intent.setClass(activityContext, StoreActivity.class);
        try {
            activityContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        }
        finish();
    }

    @Override
    public void onNewIntent(Intent intent) {
        StoreLogger.log(LOG_TAG, "onNewIntent");
        super.onNewIntent(intent);
        // setIntent makes getStartPageUri read the new extra, both for the event below and for
        // later resumes.
        setIntent(intent);

        if (uiReady) {
            String startPageUri = getStartPageUri();
            StoreLogger.log(LOG_TAG, "STORE_LIFECYCLE_ON_NEW_INTENT " + SUBTYPE_NEW_INTENT + " startPageIndex " + startPageUri);
            sendLifecycleEvent(SUBTYPE_NEW_INTENT, startPageUri);

            reportNewIntentSource(startPageUri);
        }

        // The source entry is rewritten on every new intent, before or after UI init; JSONObject
        // keeps only the latest value for a key.
        recordStringEntry("source", "" + StorePageInfoParser.parse(getStartPageUri()).source);
    }

    @Override
    public void finish() {
        if (uiReady) {
            sendExitAction();
            EventLogger.getInstance(getApplicationContext()).logEvent("EXIT_STORE", true, "/COMMERCIAL/STORE/");
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        StoreLogger.log(LOG_TAG, "onDestroy");
        // An IllegalArgumentException from the base destroy is swallowed so that the clean-up
        // below still runs.
        try {
            super.onDestroy();
        } catch (IllegalArgumentException e) {
            //ignored
        }
        // Drops pending init and UI messages so doInitUIWork cannot run after destroy, and ends the
        // background thread.
        quitBackgroundThreads();
        // Runs only if UI init completed, and finishes the request of each listed ad space.
        if (uiReady) {
            AdsRequestManager.getInstance().finishRequest(InterstitialAdsSource.gmn_st_ol_th_abt_b.getAdSpace());
            AdsRequestManager.getInstance().finishRequest(NativeAdsSource.gmn_st_ol_ppl_th_abt_b.getAdSpace());

            AdsRequestManager.getInstance().finishRequest(NativeAdsSource.gmn_st_ol_f_abt_b.getAdSpace());
            AdsRequestManager.getInstance().finishRequest(NativeAdsSource.gmn_st_lo_d_abt_b.getAdSpace());

            AdsRequestManager.getInstance().finishRequest(NativeAdsSource.gmn_st_ol_n_abt_b.getAdSpace());
            AdsRequestManager.getInstance().finishRequest(NativeAdsSource.gmn_st_ol_h_abt_b.getAdSpace());

            AdsRequestManager.getInstance().finishRequest(BannerAdSource.gmn_st_ol_dt_bn.getAdSpace());

            AdsRequestManager.getInstance().finishRequest(NativeAdsSource.gmn_st_ol_emj.getAdSpace());
            AdsRequestManager.getInstance().finishRequest(NativeAdsSource.gmn_st_ol_stck.getAdSpace());
            AdsRequestManager.getInstance().finishRequest(NativeAdsSource.gmn_st_ol_bt.getAdSpace());
            AdsRequestManager.getInstance().finishRequest(NativeAdsSource.gmn_st_ol_f_g.getAdSpace());
        }

        StoreAdsHolder.release();

        AppEnvironment.release();

        // The React instance is torn down only when the load flag is set, and the stop request is
        // sent only if RNStoreManager reports the service running.
        releaseReactInstance();

        stopStoreService();
    }

    /**
     * Calls onHostDestroy before destroy, then unmounts the root view and drops both the root view
     * and the host from RNStoreManager, so the next start builds a new host in doInitNonUIWork.
     */
    private void releaseReactInstance() {
        boolean loadSucceed = SettingsHelper.getBoolean(this, SettingItems.StoreV4LoadSucceed);
        if (loadSucceed) {
            if (RNStoreManager.hasReactNativeHost() && RNStoreManager.getReactNativeHost().hasInstance()) {
                RNStoreManager.getReactNativeHost().getReactInstanceManager().onHostDestroy();
                RNStoreManager.getReactNativeHost().getReactInstanceManager().destroy();
            }
            if (RNStoreManager.hasReactNativeHost() && RNStoreManager.getRootView() != null) {
                RNStoreManager.getRootView().unmountReactApplication();
            }
            RNStoreManager.releaseRootView();
            RNStoreManager.clearReactNativeHost();
        }
    }

    /**
     * Asks StoreService to stop itself through a Stop start type. startService can throw, for
     * example when background starts are refused, and that error is printed.
     */
    private void stopStoreService() {
        if (RNStoreManager.isServiceStarted()) {
            Intent intent = new Intent();
            intent.setClass(this, StoreService.class);
            intent.putExtra("StartType", "Stop");
            try {
                startService(intent);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    /**
     * Quitting a looper ends its message processing but does not stop a task already running on
     * that thread.
     */
    private void quitBackgroundThreads() {
        if (initThread != null) {
            initThread.getLooper().quit();
        }
        if (backgroundThread != null) {
            backgroundThread.getLooper().quit();
        }
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
        if (initHandler != null) {
            initHandler.removeCallbacksAndMessages(null);
        }
    }


    /**
     * Runs on the background thread once the service is ready. Ad-free accounts skip both the IPC
     * message and the two ad requests, and a RemoteException from IPC is ignored.
     */
    private void preloadAds() {
        TAccountManager tManager = TAccountManager.getInstance();
        if (!tManager.isAdFree()) {
            Message message = Message.obtain(null, 4);
            Bundle data = new Bundle();
            data.putInt("extra_action_type", 18);
            message.setData(data);
            try {
                AppEnvironment.getInstance().getIpcManager().sendMessage(message);
            } catch (RemoteException e) {
            }

            AdsRequestManager.getInstance().requestMaterial(InterstitialAdsSource.gmn_st_ol_th_abt_b.getAdSpace(), null);
            AdsRequestManager.getInstance().requestMaterial(NativeAdsSource.gmn_st_ol_h_abt_b.getAdSpace(), null);
        }
    }

    /**
     * Sends the same message code 4 as preloadAds, but with action type 19 instead of 18; finish
     * calls it only after UI init.
     */
    private void sendExitAction() {
        Message message = Message.obtain(null, 4);
        Bundle data = new Bundle();
        data.putInt("extra_action_type", 19);
        message.setData(data);
        try {
            AppEnvironment.getInstance().getIpcManager().sendMessage(message);
        } catch (RemoteException e) {
        }
    }

    public void markSplashScreenHidden() {
        recordTimestamp("hideSplashScreenTime", System.currentTimeMillis());
    }

    /**
     * Synchronized together with recordStringEntry and flushTimings so writes and flushes from
     * different threads do not interleave; a repeated key overwrites its earlier value.
     */
    private synchronized void recordTimestamp(String key, long timestamp) {
        if (timings == null) {
            timings = new JSONObject();
        }
        try {
            timings.put(key, timestamp);
        } catch (JSONException e) {
        }
    }

    /**
     * A new object is created after each flush, so entries recorded afterwards start the next
     * batch.
     */
    private synchronized void recordStringEntry(String key, String value) {
        if (timings == null) {
            timings = new JSONObject();
        }

        try {
            timings.put(key, value);
        } catch (JSONException e) {
        }
    }

    /**
     * onPause calls this only when RNStoreManager.isReady() is true, so earlier pauses keep the
     * entries to be sent with a later flush.
     */
    private synchronized void flushTimings() {
        if (timings != null) {
            ABTestManager.getInstance().recordEvent("LOAD_PAGE", timings.toString(), "/STORE_GEMINI/ENTRY_ACTIVITY/", ABTestSubject.store_gemini.getSubjectName());
            timings = null;
        }
    }


    /**
     * Both helpers emit StoreLifecycleEvent with the subtype under __NativeEventSubType; they
     * differ only in whether data is a string or an integer.
     */
    private void sendLifecycleEvent(int subType, String data) {
        WritableMap event = Arguments.createMap();
        event.putInt("__NativeEventSubType", subType);
        event.putString("data", data);
        EventEmitter.emit("StoreLifecycleEvent", event);
    }

    private void sendLifecycleEventInt(int subType, int data) {
        WritableMap event = Arguments.createMap();
        event.putInt("__NativeEventSubType", subType);
        event.putInt("data", data);
        EventEmitter.emit("StoreLifecycleEvent", event);
    }

    static class ActivityHandler extends Handler {
        public static final int MSG_INIT_UI = 0;
        public static final int MSG_START_ACTIVITY = 1;

        /**
         * A weak reference, so queued messages do not keep a destroyed activity alive; messages
         * that arrive after it is collected are dropped.
         */
        private WeakReference<StoreEntryActivity> activityRef;

        public ActivityHandler(StoreEntryActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message message) {
            StoreEntryActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            switch (message.what) {
                case MSG_INIT_UI:
                    // A missing native library or class surfaces as these errors, and the user is
                    // then sent to StoreActivity, which also finishes this activity.
                    try {
                        activity.doInitUIWork();
                    } catch (UnsatisfiedLinkError | NoClassDefFoundError e) {
                        activity.startStoreActivity();
                    }
                    break;
                case MSG_START_ACTIVITY:
                    activity.startStoreActivity();
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        StoreLogger.log(LOG_TAG, "onResume");
        super.onResume();

        ABTestManager.getInstance().recordEvent("DISPLAY", "START", "/STORE_GEMINI/ENTRY_ACTIVITY/", ABTestSubject.store_gemini.getSubjectName());

        StorePageInfoParser.PageInfo pageInfo = StorePageInfoParser.parse(getStartPageUri());

        StoreSourceTracker.track(pageInfo.source, pageInfo.page, "gemini");

        recordStringEntry("OPEN_STORE_SOURCE", pageInfo.source);
        recordStringEntry("OPEN_STORE_PAGE", pageInfo.page);

        // Removes any ongoing store notification; the service handles the stop action by leaving
        // the foreground and stopping itself.
        StoreForegroundService.stop(this);

        Intent intent = getIntent();
        boolean needShowPrivacyPolicy = false;
        if (intent != null)
            needShowPrivacyPolicy = intent.getBooleanExtra(EXTRA_NEED_SHOW_PRIVACY_POLICY, false);

        // Setting 621 is cleared both locally and through an IPC message with code 3, and only
        // when the intent asks for it and Settings is initialized.
        if (needShowPrivacyPolicy && Settings.isInitialized()) {
            Settings.getInstance().setBoolSetting(621, false);
            Message message = Message.obtain(null, 3);
            Bundle data = new Bundle();
            data.putInt(IPCManager.SETTING_TYPE, 3);
            data.putInt(IPCManager.SETTING_KEY, 621);
            data.putBoolean(IPCManager.SETTING_VALUE, false);
            message.setData(data);
            try {
                // AppEnvironment is initialized first if it reports otherwise, because getInstance
                // is used right after.
                if (!AppEnvironment.isInitialized()) {
                    AppEnvironment.initialize(getApplicationContext());
                }
                AppEnvironment.getInstance().getIpcManager().sendMessage(message);
            } catch (RemoteException e) {
            }

            TipNotifier.show(StoreEntryActivity.this, "SRC_STORE");
        }
    }

    @Override
    protected void onPause() {
        StoreLogger.log(LOG_TAG, "onPause");
        super.onPause();

        boolean hasContent = RNStoreManager.isReady();

        String exitType = hasContent ? "EXIT_WITH_CONTENT" : "EXIT_WITHOUT_CONTENT";

        ABTestManager.getInstance().recordEvent("DISPLAY", exitType, "/STORE_GEMINI/ENTRY_ACTIVITY/", ABTestSubject.store_gemini.getSubjectName());

        if (hasContent) {
            flushTimings();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        StoreLogger.log(LOG_TAG, "onConfigurationChanged");
        // Reports only changes confirmed by updateDeviceConfiguration. After the base class
        // handles the change, it restores the splash drawable as the window background.
        if (RNStoreManager.updateDeviceConfiguration(newConfig)) {
            reportDeviceConfiguration();
        }
        super.onConfigurationChanged(newConfig);
        getWindow().setBackgroundDrawableResource(R.drawable.rnstore_splash);
    }

    /**
     * Static so that it accepts any URL; doInitUIWork uses it for the initial page and onNewIntent
     * for later ones.
     */
    public static void reportNewIntentSource(String url) {
        StorePageInfoParser.PageInfo pageInfo = StorePageInfoParser.parse(url);
        Map<String, Object> params = new HashMap<>();
        params.put("source", pageInfo.source);
        params.put("page", pageInfo.page);
        ABTestManager.getInstance().recordEventParams("ON_NEW_INTENT", params, "/STORE_GEMINI/ENTRY_ACTIVITY/", ABTestSubject.store_gemini.getSubjectName());
    }

    @Override
    protected String getReactModuleName() {
        return REACT_MODULE_NAME;
    }
}
