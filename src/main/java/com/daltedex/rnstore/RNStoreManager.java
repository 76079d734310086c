/*
 * Holds static state shared across the process for an embedded React Native store: one
 * ReactNativeHost, a StoreHelper, the current root view, display and service flags, a start-up URI
 * and a launch-argument Bundle. init must run before getReactNativeHost, which throws otherwise,
 * and before getStoreHelper returns anything but null. updateDeviceConfiguration caches
 * orientation, screen size in dp and locale, and writes them into the launch Bundle.
 * getDeviceConfiguration returns the same values to JavaScript as a map. The fill methods copy
 * account and auth-token values from the account and auth managers into the launch Bundle when one
 * has been set.
 */
package com.daltedex.rnstore;

import android.app.Application;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.daltedex.rnstore.othermodule.util.StoreLogger;
import com.daltedex.smartinput5.func.TAccountManager;
import com.daltedex.smartinput5.net.AuthManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;

public class RNStoreManager {

    public static final String START_UP_URI_KEY = "startUpUri";

    private static final String TAG = "TPReactNativeHost";
    private static ReactRootView rootView = null;
    private static boolean displaying = false;
    private static String startUpUri = null;


    private static ReactNativeHost reactNativeHost = null;
    private static StoreHelper storeHelper = null;

    private static Bundle launchArgs = null;


    private static int orientation;
    private static int statusBarHeightDp;
    private static int screenWidthDp;
    private static int screenHeightDp;
    private static String locale;

    private static boolean ready = false;
    private static boolean serviceStarted = false;

    /**
     * The host and helper are created only on the first call, so later calls keep the existing
     * instances. The cookie sync manager and the status bar height are set up again on every call.
     */
    public static void init(Application application) {
        if (reactNativeHost == null) {
            reactNativeHost = createReactNativeHost(application);
        }
        if (storeHelper == null) {
            storeHelper = new StoreHelper(application.getApplicationContext());
        }
        CookieSyncManager.createInstance(application.getApplicationContext());
        statusBarHeightDp = getStatusBarHeightDp(application);
        StoreLogger.log(TAG, "mDeviceStatusBarHeightDp " + statusBarHeightDp);
    }

    public static ReactNativeHost getReactNativeHost() {
        if(reactNativeHost == null) {
            throw new IllegalArgumentException("Parameter ReactNativeHost is null. Call ReactNativeHost.init(Application) first. Use ReactNativeHost.isInitialized() to check if ReactNativeHost is assigned.");
        }
        return reactNativeHost;
    }

    /**
     * Looks up the platform status_bar_height dimension and reads its packed value with
     * complexToFloat, truncated to int and in the unit the resource declares. For example, a 24dp
     * resource gives 24. Keeps 25 when the identifier lookup returns 0 or the value is not found.
     */
    private static int getStatusBarHeightDp(Application application) {
        int statusBarHeightDp = 25; // fallback when the resource is unavailable
        int identifier = application.getApplicationContext().getResources().getIdentifier("status_bar_height", "dimen", "android");//获取资源标示符
        if (identifier > 0) {
            try {
                TypedValue tv = new TypedValue();
                application.getApplicationContext().getResources().getValue(identifier, tv, true);
                statusBarHeightDp = (int)TypedValue.complexToFloat(tv.data);
            }catch (Resources.NotFoundException e) {
            }
        }
        return statusBarHeightDp;
    }

    public static void releaseRootView() {
        StoreLogger.log(TAG, "releaseView");
        rootView = null;
    }

    /**
     * After this, hasReactNativeHost returns false and getReactNativeHost throws until init
     * creates a new host.
     */
    public static void clearReactNativeHost() {
        StoreLogger.log(TAG, "clear ReactNativeHost Inst");
        if (reactNativeHost != null) {
            reactNativeHost.clear();
        }
        reactNativeHost = null;
    }

    public static boolean hasReactNativeHost() {
        return reactNativeHost != null;
    }

    private static ReactNativeHost createReactNativeHost(Application application) {
        StoreLogger.log(TAG, "createReactNativeHost");
        return new StoreReactHost(application);
    }

    public static StoreHelper getStoreHelper() {
        return storeHelper;
    }

    /**
     * Above API level 21 this uses the asynchronous removeAllCookies with a callback, so the
     * "Done" log only means the removal was requested. Level 21 and below use the older
     * synchronous call. Any exception is logged and not rethrown.
     */
    public static void clearCookies() {
        StoreLogger.log(TAG, "clearCookie");
        try {
            if (Build.VERSION.SDK_INT > 21) {
                CookieManager.getInstance().removeAllCookies(new CookieRemoveCallback());
            } else {
                CookieManager.getInstance().removeAllCookie();
            }
            StoreLogger.log(TAG, "clearCookie Done");
        } catch (Exception e) {
            StoreLogger.log(TAG, "clearCookie exception " + e.getMessage() );
        }
    }

    public static void setRootView(ReactRootView view) {
        StoreLogger.log(TAG, "setRootView");
        rootView = view;
    }

    public static ReactRootView getRootView() {
        return rootView;
    }

    public static void setServiceStarted(boolean started) {
        StoreLogger.log(TAG, "setServiceStarted " + started);
        serviceStarted = started;
    }

    public static boolean isServiceStarted() {
        StoreLogger.log(TAG, "isServiceStarted " + serviceStarted);
        return serviceStarted;
    }

    public static void setDisplaying(boolean display) {
        StoreLogger.log(TAG, "setDisplaying " + display);
        displaying = display;
    }

    public static boolean isDisplaying() {
        StoreLogger.log(TAG, "isDisplaying " + displaying);
        return displaying;
    }

    /**
     * The URI is copied into the launch Bundle only when a Bundle is set and the URI is non-empty.
     * A null or empty URI therefore leaves any earlier value in the Bundle.
     */
    public static void setStartUpUri(String uri) {
        startUpUri = uri;
        if (launchArgs != null && !TextUtils.isEmpty(startUpUri)) {
            launchArgs.putString(START_UP_URI_KEY, startUpUri);
        }
    }

    public static String getStartUpUri() {
        return startUpUri;
    }

    public static boolean useDeveloperSupport() {
        return false;
    }

    /**
     * Returns true if device configuration is changed.
     */
    public static boolean updateDeviceConfiguration(Configuration newConfig) {
        // Each cached field is compared with the new value and overwritten when it differs. The
        // cache starts at 0 and a null locale, so the first call with a real configuration reports
        // a change. With a null newConfig nothing is compared and false is returned.
        boolean changed = false;
        if (newConfig != null) {
            if (orientation != newConfig.orientation) {
                changed = true;
                orientation = newConfig.orientation;
            }
            if (screenWidthDp != newConfig.screenWidthDp) {
                changed = true;
                screenWidthDp = newConfig.screenWidthDp;
            }
            if (screenHeightDp != newConfig.screenHeightDp) {
                changed = true;
                screenHeightDp = newConfig.screenHeightDp;
            }
            // A null cached locale never equals the new locale string, so the first call always
            // takes this branch; a change in letter case alone does not count.
            if (!newConfig.locale.toString().equalsIgnoreCase(locale)) {
                changed = true;
                locale = newConfig.locale.toString();
            }
        }

        // The Bundle is rewritten even when nothing changed or newConfig was null. The reported
        // height includes the status bar: a screenHeightDp of 640 with a 24dp status bar gives
        // 664.
        if (launchArgs != null) {
            launchArgs.putInt("orientation", orientation);
            launchArgs.putInt("screenWidthDp", screenWidthDp);
            launchArgs.putInt("screenHeightDp", screenHeightDp + statusBarHeightDp);
            launchArgs.putString("locale", locale);
        }

        StoreLogger.log(TAG, String.format("updateDeviceConfiguration %s, %s, %s, %s", orientation, screenWidthDp, screenHeightDp, locale));
        return changed;
    }

    /**
     * Builds a new map on each call with the same four values and the same status-bar-adjusted
     * height as the launch Bundle.
     */
    public static WritableMap getDeviceConfiguration() {
        WritableMap config = Arguments.createMap();
        config.putInt("orientation", orientation);
        config.putInt("screenWidthDp", screenWidthDp);
        config.putInt("screenHeightDp", screenHeightDp + statusBarHeightDp);
        config.putString("locale", locale);
        return config;
    }

    /**
     * The Bundle is held by reference, so later calls to setStartUpUri, updateDeviceConfiguration
     * and the fill methods write into the caller's Bundle.
     */
    public static void setLaunchArgs(Bundle bundle) {
        launchArgs = bundle;
    }

    public static Bundle getLaunchArgs() {
        return launchArgs;
    }

    public static void fillUserInfo() {
        putUserInfo(launchArgs);
    }

    /**
     * Does nothing for a null bundle; otherwise reads login, VIP, account name and permission from
     * the account manager at the time of the call.
     */
    public static void putUserInfo(Bundle bundle) {
        if (bundle != null) {
            bundle.putBoolean("isLoggedIn", TAccountManager.getInstance().isLoggedIn());
            bundle.putBoolean("isVip", TAccountManager.getInstance().isVip());
            bundle.putString("accountName", TAccountManager.getInstance().getAccountInfo().getName());
            bundle.putString("permission", TAccountManager.getInstance().getAccountInfo().getPermission());
        }
    }

    public static void fillAuthToken() {
        putAuthToken(launchArgs);
    }
    
    /**
     * Does nothing for a null bundle; otherwise stores the auth token the auth manager holds right
     * now.
     */
    public static void putAuthToken(Bundle bundle) {
        if (bundle != null) {
            bundle.putString("authToken", AuthManager.getInstance().getAuthToken());
        }
    }

    /**
     * Nothing in this class sets the flag back to false.
     */
    public static void markReady() {
        ready = true;
    }

    public static boolean isReady() {
        return ready;
    }
}
