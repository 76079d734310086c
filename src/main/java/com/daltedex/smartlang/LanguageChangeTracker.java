/*
 * Records in the ManualChangedLanguage preferences which languages were changed by hand and
 * whether the keyboard was, so LanguageManager can leave them alone. Per-language flags are stored
 * under the language string itself, next to a keyboard flag and marker keys. handleUpdate runs
 * once after an upgrade to mark the languages already in use. The mark and query methods return
 * early when config disables the matching tracking, so a stored flag reads as false while tracking
 * is off.
 */
package com.daltedex.smartlang;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.daltedex.smartlang.api.LanguageConfig;
import com.daltedex.smartlang.util.LogUtils;

/**
 * 用于记录语言和键盘的手动设置
 * 手动设置包括，用户换语言，换键盘
 */
class LanguageChangeTracker {

    private static String PREFS_NAME = "ManualChangedLanguage";
    private static String KEY_MANUAL_KEYBOARD = "manualChangeCurrentKeyboard";
    private static String KEY_MANUAL_KB_VERSION = "manualCurrentKBVersion";
    private static String TAG = LogUtils.getTag(LanguageChangeTracker.class);

    private Context context;
    private LanguageConfig config;

    public LanguageChangeTracker(Context context, LanguageConfig config) {
        this.context = context;
        this.config = config;
    }

    /**
     * 标记某个子语言为手动操作的语言
     */
    public void markManualLanguage(String lang) {
        if (!config.isManualLanguageTrackingEnabled()) {
            return;
        }
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean(lang, true).commit();
    }

    /**
     * 是否是手动操作指定语言
     */
    public boolean isManualLanguage(String lang) {
        if (!config.isManualLanguageTrackingEnabled()) {
            return false;
        }
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(lang, false);
    }

    public void handleUpdate() {
        String cur = getCurrentLanguage();
        String targetLang = config.getTargetLanguage();
        String systemLang = config.getSystemLanguage();
        // Nothing is migrated while the system language is being tracked.
        if (!config.isTrackSystemLanguage()) {
            //Both two languages should be marked as manually changed.
            if (isFromUpdate(PREFS_NAME)) {
                migrateLanguages(cur, targetLang);
            }

            //mark the keyboard as manually changed when the two languages differ
            if (isFromUpdate(KEY_MANUAL_KB_VERSION) && !TextUtils.isEmpty(systemLang) && !TextUtils.equals(targetLang, systemLang)) {
                markManualKeyboard();
            }
        }
    }

    @Nullable
    private String getCurrentLanguage() {
        // Falls back to the pending language when no current one is set, and yields null when the
        // pending value is missing or not a String.
        String cur = config.getCurrentLanguage();
        if (TextUtils.isEmpty(cur)) {
            Object pending = config.getPendingLanguage();
            cur = null;
            if (pending instanceof String) {
                cur = (String) pending;
            }
        }
        return cur;
    }

    private void migrateLanguages(String cur, String lang) {
        if (needsMigration(cur)) {
            markManualLanguage(cur);
        }
        if (needsMigration(lang)) {
            markManualLanguage(lang);
        }
    }

    private boolean needsMigration(String lang) {
        // Only non-empty languages for which isAutoSwitchLanguage is false get marked. With cur
        // "en" not auto-switched and an empty target, only "en" is marked.
        return !TextUtils.isEmpty(lang) && !config.isAutoSwitchLanguage(lang);
    }

    /**
     * 是否是通过系统更新而来的语言/键盘设置
     * 只以sp里某个项是否已写入来判断是否是更新而来
     */
    private boolean isFromUpdate(String key) {
        // Every call writes the marker, so each key reports an update at most once. On a fresh
        // install, where getLastVersion is 0, the marker is stored and false returned, so later
        // calls also return false.
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        boolean ret = sp.getBoolean(key, false);
        sp.edit().putBoolean(key, true).commit();
        int lastVersion = config.getLastVersion();
        LogUtils.log(TAG, "isFromUpdate: ret: " + ret + "lastVersion: " + lastVersion);
        //该项此前未写入且lastVersion不为0时返回true
        return !ret && lastVersion != 0;
    }

    public void markManualKeyboard() {
        if (!config.isManualKeyboardTrackingEnabled()) {
            return;
        }
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean(KEY_MANUAL_KEYBOARD, true).commit();
    }

    public boolean isManualKeyboard() {
        if (!config.isManualKeyboardTrackingEnabled()) {
            return false;
        }
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(KEY_MANUAL_KEYBOARD, false);
    }
}
