/*
 * Exposes a mix of app services to JavaScript as "TNativeUtils": ad requests, A/B data recording,
 * typing and emoji statistics, reading and writing settings by name, auth-token access and event
 * logging. A settings write goes to the local Settings store and is also sent as a Message with
 * what = 3 through the IPC manager, carrying type, key and value in a Bundle. writeBackToken sends
 * the same kind of message for the auth token. Results return through promises or success/error
 * callbacks, and most methods turn caught exceptions into a rejection or an error callback.
 */
package com.daltedex.rnstore.nativemodule;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerLib;
import com.daltedex.abtest.ABTestManager;
import com.daltedex.abtest.ABTestSubject;
import com.daltedex.rnstore.RNStoreManager;
import com.daltedex.rnstore.othermodule.util.StoreLogger;
import com.daltedex.smartinput5.TouchPalOption;
import com.daltedex.smartinput5.engine.IPCManager;
import com.daltedex.smartinput5.engine.Settings;
import com.daltedex.smartinput5.func.AppEnvironment;
import com.daltedex.smartinput5.func.TypingSpeedData;
import com.daltedex.smartinput5.func.TypingSpeedService;
import com.daltedex.smartinput5.func.TypingStatistics;
import com.daltedex.smartinput5.func.nativeads.AdsRequestManager;
import com.daltedex.smartinput5.func.nativeads.AdSource;
import com.daltedex.smartinput5.func.nativeads.BannerAdSource;
import com.daltedex.smartinput5.func.nativeads.InterstitialAdsSource;
import com.daltedex.smartinput5.func.nativeads.NativeAdsSource;
import com.daltedex.smartinput5.func.smileypanel.statistics.EmojiStatistics;
import com.daltedex.smartinput5.func.smileypanel.statistics.EmojiUseCount;
import com.daltedex.smartinput5.net.AuthManager;
import com.daltedex.smartinput5.ui.tip.TipNotifier;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RCTNativeUtils extends ReactContextBaseJavaModule {

    private static final String TAG = "RCTNativeUtils";

    ReactApplicationContext mReactContext;

    public RCTNativeUtils(ReactApplicationContext reactContext) {
        super(reactContext);
        mReactContext = reactContext;
    }

    @Override
    public String getName() {
        return "TNativeUtils";
    }

    @Nullable
    @Override
    public Map<String, Object> getConstants() {
        Map<String, Object> constants = new HashMap<>();
        // These type codes match the switch cases in getSettingValue and setSettingValue: 1 int, 2
        // string, 3 boolean, 4 long.
        constants.put("SETTING_TYPE_INT", 1);
        constants.put("SETTING_TYPE_STRING", 2);
        constants.put("SETTING_TYPE_BOOLEAN", 3);
        constants.put("SETTING_TYPE_LONG", 4);
        return constants;
    }

    @ReactMethod
    public void requestAd(String sourceName) {
        StoreLogger.log(TAG, "requestAd: sourceName: " + sourceName);
        // The name is looked up as a native source, then interstitial, then banner, and the first
        // match wins; an unknown name requests nothing.
        AdSource source = NativeAdsSource.findSource(sourceName);
        if (source == null) {
            source = InterstitialAdsSource.findSource(sourceName);
        }
        if (source == null) {
            source = BannerAdSource.findSource(sourceName);
        }

        if (source != null) {
            // A failed request is only logged; the JavaScript caller gets no result either way.
            try {
                AdsRequestManager.getInstance().requestMaterial(source.getAdSpace(), null);
            } catch (Exception e) {
                StoreLogger.log(TAG, "requestAdFailed: sourceName: " + sourceName);
            }
        }
    }

    @ReactMethod
    public void collectData(String key, String value, Callback success, Callback error) {
        StoreLogger.log(TAG, "collectData: key: " + key + " value: " + value);
        // The store manager is marked ready before recording, whether or not recording then
        // succeeds.
        RNStoreManager.markReady();
        try {
            ABTestManager.getInstance().recordData(key,
                    value,
                    "/STORE_GEMINI/",
                    ABTestSubject.store_gemini.getSubjectName());

            // Success is invoked only after recordData returns without throwing; otherwise the
            // exception text goes to the error callback.
            success.invoke();
        } catch (Exception e) {
            error.invoke(e.toString());
        }
    }

    @ReactMethod
    public void getUserWordCount(Promise promise) {
        try {
            // The setting is read by numeric id, and any exception becomes a rejection.
            promise.resolve(Settings.getInstance().getIntSetting(457));
        } catch (Exception ex) {
            promise.reject(ex);
        }
    }

    @ReactMethod
    public void getCloudSyncEnabled(Promise promise) {
        try {
            promise.resolve(Settings.getInstance().getBoolSetting(264));
        } catch (Exception ex) {
            promise.reject(ex);
        }
    }

    @ReactMethod
    public void enableCloudSync(boolean enable, Callback success, Callback error) {
        // The callbacks are handed to CloudSyncCallback together with the enable flag, so they are
        // invoked from there and not in this method.
        TipNotifier.show(AppEnvironment.getAppContext(), 2, "SRC_CLOUD_SYNC", false,
                new CloudSyncCallback(this, enable, success, error));
    }

    @ReactMethod
    public void gotoTouchPalSettings() {
        Intent intent = new Intent();
        // NEW_TASK is required because the activity is started from an application context rather
        // than an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(mReactContext, TouchPalOption.class);
        mReactContext.startActivity(intent);
    }

    @ReactMethod
    public void getTypingInfo(String packageName, Promise promise) {
        try {
            JSONObject info = new JSONObject();
            AppEnvironment env = AppEnvironment.getInstance();
            TypingStatistics statistics = env.getTypingStatistics();
            long autoReplaceCount = statistics.getAutoReplaceCount();
            long sumKeyLength = statistics.getSumKeyLength();
            long sumTotalLength = statistics.getSumTotalLength();
            // Saved fraction of keystrokes, e.g. 300 key length over 1000 total gives 0.3; a zero
            // total yields 0 instead of dividing by zero.
            float savePercent = sumTotalLength == 0L ? 0 : (float) sumKeyLength / sumTotalLength;
            TypingSpeedService speedService = env.getTypingSpeedService();
            int time = 0;
            int commit = 0;
            // commit and time stay 0 when no meta exists for the package.
            TypingSpeedData.Meta meta = speedService.getTotalMeta(packageName, 0);
            if (null != meta) {
                // all commits and timers of this user has used
                commit = meta.commit;
                time = meta.time;
            }
            try {
                info.put("totalCommit", commit);
                // Speed is computed only when time is nonzero, and its absolute value is stored.
                info.put("dailySpeed", time == 0 ? 0 : Math.abs(TypingSpeedData.getSpeed(commit, time)));
                // The figures become locale-formatted strings, e.g. 1234567 is "1,234,567" under a
                // US locale, and 0.3 stays "0.3".
                NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.getDefault());
                info.put("typeEfficiency", numberFormat.format(savePercent));
                info.put("typoCorrected", numberFormat.format(autoReplaceCount));
                info.put("strokesSaved", numberFormat.format(sumKeyLength));
            } catch (JSONException e) {

            }
            // A JSON error while filling is ignored, so a partly filled object still resolves.
            promise.resolve(info.toString());
        } catch (Exception ex) {
            promise.reject(ex);
        }
    }

    @ReactMethod
    public void getEmojiStatistics(String packageName, int tabIndex, Promise promise) {
        try {
            ArrayList<EmojiUseCount> resultList = EmojiStatistics.getInstance(mReactContext).getEmojiUseCounts(tabIndex);
            JSONArray result = new JSONArray();
            // Each emoji becomes an {id, count} object; an entry whose put throws is left out of
            // the array.
            for (int i = 0; i < resultList.size(); i++) {
                EmojiUseCount emojiUseCount = resultList.get(i);
                JSONObject dataJson = new JSONObject();
                try {
                    dataJson.put("id", emojiUseCount.getId());
                    dataJson.put("count", emojiUseCount.getCount());
                    result.put(dataJson);
                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                }

            }
            promise.resolve(result.toString());
        } catch (Exception ex) {
            promise.reject(ex);
        }
    }

    @ReactMethod
    public void getSettingValue(String name, String defaultVal, int type, Promise promise) {
        // For an unknown type the default is kept; the value resolves as String.valueOf, e.g. a
        // boolean true becomes "true", while a failed key lookup rejects.
        Object value = defaultVal;
        try {
            int key = Settings.getInstance().getIdByKey(name);
            switch (type) {
                case 1:
                    value = Settings.getInstance().getIntSetting(key);
                    break;
                case 2:
                    value = Settings.getInstance().getStringSetting(key);
                    break;
                case 3:
                    value = Settings.getInstance().getBoolSetting(key);
                    break;
                case 4:
                    value = Settings.getInstance().getLongSetting(key);
                    break;
                default:
                    break;
            }
            promise.resolve(String.valueOf(value));
        } catch (Exception ex) {
            promise.reject(ex);
        }
    }

    @ReactMethod
    public void setSettingValue(String name, String valueStr, int type, Callback success, Callback error) {
        try {
            Bundle bundle = new Bundle();
            // The type and key go into the bundle first, and each case then adds the matching
            // value.
            int key = Settings.getInstance().getIdByKey(name);
            bundle.putInt(IPCManager.SETTING_TYPE, type);
            bundle.putInt(IPCManager.SETTING_KEY, key);
            switch (type) {
                case 3:
                    // Boolean.valueOf gives true only for "true" in any letter case; anything else
                    // is false. Integer.valueOf and Long.valueOf throw on non-numeric text, which
                    // skips the IPC send and calls error.
                    boolean value = Boolean.valueOf(valueStr);
                    Settings.getInstance().setBoolSetting(key, value);
                    bundle.putBoolean(IPCManager.SETTING_VALUE, value);
                    break;
                case 1:
                    int intValue = Integer.valueOf(valueStr);
                    Settings.getInstance().setIntSetting(key, intValue);
                    bundle.putInt(IPCManager.SETTING_VALUE, intValue);
                    break;
                case 2:
                    Settings.getInstance().setStringSetting(key, valueStr);
                    bundle.putString(IPCManager.SETTING_VALUE, valueStr);
                    break;
                case 4:
                    // This case has no break and falls into default's break, which has the same
                    // effect.
                    long longValue = Long.valueOf(valueStr);
                    Settings.getInstance().setLongSetting(key, longValue);
                    bundle.putLong(IPCManager.SETTING_VALUE, longValue);
                default:
                    break;
            }
            // The message is sent through the IPC manager after the local write, and success is
            // invoked only after the send returns.
            Message msg = Message.obtain(null, 3);
            msg.setData(bundle);
            AppEnvironment.getInstance().getIpcManager().sendMessage(msg);
            success.invoke();
        } catch (Exception ex) {
            error.invoke(ex.toString());
        }
    }

    final void writeBackToken(String token) {
        Message msg = Message.obtain(null, 3);
        Bundle bundle = new Bundle();
        bundle.putInt(IPCManager.SETTING_TYPE, 2);
        bundle.putInt(IPCManager.SETTING_KEY, 92);
        // A null or empty token falls back to AuthManager's current token; a RemoteException from
        // the send is swallowed.
        bundle.putString(IPCManager.SETTING_VALUE, TextUtils.isEmpty(token) ? AuthManager.getInstance().getAuthToken() : token);
        msg.setData(bundle);
        try {
            AppEnvironment.getInstance().getIpcManager().sendMessage(msg);
        } catch (RemoteException e) {

        }
    }

    @ReactMethod
    public void getAuthToken(Promise promise) {
        promise.resolve(AuthManager.getInstance().getAuthToken());
    }

    @ReactMethod
    public void setAuthToken(String token) {
        StoreLogger.log(TAG, "setAuthToken");
        AuthManager.getInstance().setAuthToken(token);
        // The token is stored locally first and then sent through IPC by writeBackToken.
        writeBackToken(token);
    }

    @ReactMethod
    public void refreshAuthToken(Callback success, Callback error) {
        try {
            // The refresh runs on a new thread that receives only success; error fires only if
            // creating or starting the thread throws.
            RefreshTokenThread thread = new RefreshTokenThread(this, success);
            thread.start();
        } catch (Exception e) {
            error.invoke(e.toString());
        }
    }

    @ReactMethod
    public void collectStoreAppevent(String appevent) {
        StoreLogger.log(TAG, "collect store app event " + appevent);
        // The event name is logged with no parameters to both analytics loggers.
        AppEventsLogger.newLogger(mReactContext).logEvent(appevent);
        AppsFlyerLib.getInstance().trackEvent(mReactContext.getApplicationContext(), appevent, null);
    }
}
