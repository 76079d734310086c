/*
 * Drives automatic switching of the keyboard's languages through a LanguageConfig. It reads the
 * system and target languages, turns off the languages being replaced, activates the target as
 * primary and any pending language as secondary, then notifies a LanguageNotifier.
 * LanguageChangeTracker supplies the manual-change flags that shield languages from these writes.
 * init must be called on the singleton before any other method, since config and tracker are null
 * until then.
 */
package com.daltedex.smartlang;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.daltedex.smartlang.api.LanguageConfig;
import com.daltedex.smartlang.api.LanguageNotifier;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 用于管理多语言自动切换逻辑
 */
public class LanguageManager {

    /**
     * These select which slot setLanguageWithFlag and clearLanguage write. TYPE_NONE matches
     * neither case, so clearLanguage then only deactivates the language.
     */
    public static final int TYPE_NONE = 0;//操作类型
    public static final int TYPE_PRIMARY = 1;
    public static final int TYPE_SECONDARY = 2;

    @Retention(RetentionPolicy.SOURCE)
    public @interface ChangeReason {
    }

    private static LanguageManager instance = new LanguageManager();
    private Context context;
    private LanguageNotifier languageNotifier;
    private LanguageConfig config;

    private LanguageChangeTracker tracker;

    public static LanguageManager getInstance() {
        return instance;
    }

    public void init(Context context, LanguageNotifier languageNotifier, LanguageConfig config) {
        this.context = context;
        this.languageNotifier = languageNotifier;
        this.config = config;
        this.tracker = new LanguageChangeTracker(this.context, this.config);
    }

    public void markManualLanguage(String language) {
        tracker.markManualLanguage(language);
    }

    public void markManualKeyboard() {
        tracker.markManualKeyboard();
    }

    /**
     * 状态的重置，重新计算并应用语言
     */
    public void refresh() {
        updateLanguage();
    }

    /**
     * 版本更新后的处理
     */
    public void onVersionUpdate() {
        tracker.handleUpdate();
    }

    public void syncPendingLanguage() {
        // Applies the pending language without recomputing the primary one.
        applyPendingKeyboard();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (!config.isTrackSystemLanguage()) {
            return;
        }
        // The config is updated first so that getSystemLanguage in updateLanguage reads the new
        // configuration. Changes are ignored entirely when the system language is not tracked.
        config.onConfigurationChanged(newConfig);
        updateLanguage();
    }

    /**
     * 保存语言状态
     */
    public void saveState() {
        config.saveState();
    }

    /**
     * 更新语言的总入口
     */
    private void updateLanguage() {

        if (!isEnabled()) {
            return;
        }

        String curLang = config.getSystemLanguage();//当前的系统语言
        String newLang = config.getTargetLanguage();//即将设置到系统和引擎的语言

        // Even when the target is skipped, a pending language is still made secondary.
        if (!config.isLanguageAvailable(newLang) || !config.isLanguageEnabled(newLang)) {//如果不是可用的语言，或者语言已经禁用，那么跳过设置
            applyPendingKeyboard();
            return;
        }

        String newKeyboard = config.getTargetKeyboard();//基于自动切换语言的键盘输入方案

        // Returning here also skips the pending language, unlike the branch above.
        if (TextUtils.equals(newLang, newKeyboard)) {//键盘和语言一样时不做处理
            return;
        }

        // Order matters: the replaced keyboard language and the old secondary are cleared before
        // the pending language and the new primary are activated, so a language that is both
        // cleared and re-applied ends up active.
        clearKeyboardLanguages(newKeyboard);
        applyPendingKeyboard();
        setLanguageWithFlag(newLang, TYPE_PRIMARY);// 设置语言

        // When either language lacks bilingual support, the system language is passed to
        // applyPreviousLanguage instead of touching the secondary slot.
        if (config.supportsBilingual(newLang) && config.supportsBilingual(curLang)) {//如果原语言和现语言都支持双语
            String secondaryLang = config.getSecondaryLanguage();

            if (!TextUtils.isEmpty(secondaryLang) && !config.supportsBilingual(secondaryLang)) {
                //当原语言和现语言都支持双语，并且现设置的语言不支持双语时，不作任何处理。
            } else {
                // Reached when there is no secondary language or it supports bilingual input.
                config.resetSecondaryLanguage();
            }

        } else {
            config.applyPreviousLanguage(curLang);
        }

        if (!shouldSkip(newLang)) {
            languageNotifier.notifyLanguageChanged(newLang);//通知语言变化
        }
    }

    /**
     * 手动切换过键盘，或该语言不属于自动切换范围时，跳过通知
     */
    private boolean shouldSkip(String newLang) {
        if (tracker.isManualKeyboard()) {
            return true;
        }
        return !config.isAutoSwitchLanguage(newLang);
    }

    /**
     * 取消被替换的键盘语言及第二语言
     */
    private void clearKeyboardLanguages(String keyboard) {
        if (config.isKeyboardFixed()) {
            return;
        }
        // The keyboard language is cleared from the primary slot and the secondary from the
        // secondary slot, each subject to isAlreadySet.
        clearLanguage(keyboard, TYPE_PRIMARY);
        clearSecondaryLanguage();
    }

    /**
     * 取消第二语言
     */
    private void clearSecondaryLanguage() {
        String secondaryLanguage = config.getSecondaryLanguage();
        if (!TextUtils.isEmpty(secondaryLanguage)) {
            clearLanguage(secondaryLanguage, TYPE_SECONDARY);
        }
    }

    /**
     * 清空对应类型的语言记录，并取消该语言
     */
    private void clearLanguage(String language, int type) {
        if (isAlreadySet(language)) {
            return;
        }

        // The slot is emptied even if it held a language other than the one being cleared.
        switch (type) {
            case TYPE_PRIMARY:
                config.setPrimaryLanguage("");
                break;
            case TYPE_SECONDARY:
                config.setSecondaryLanguage("");
                break;
        }

        config.setLanguageActive(language, false);
        // Bilingual mode is turned off only for languages that support it, mirroring
        // setLanguageWithFlag.
        if (config.supportsBilingual(language)) {
            config.setBilingualActive(false, language);
        }
    }

    /**
     * 该语言是否不应再被修改：
     * 语言已被手动设置；
     * 或目标语言已被手动设置、不属于自动切换范围且未手动切换键盘；
     * 或该语言就是系统语言且已手动切换键盘
     */
    private boolean isAlreadySet(String language) {
        // For example, with no manual languages and the keyboard switched by hand, clearing the
        // system language returns true through the third check, so that language stays active.
        if (tracker.isManualLanguage(language)) {
            return true;
        } else if (tracker.isManualLanguage(config.getTargetLanguage()) && !config.isAutoSwitchLanguage(config.getTargetLanguage()) && !tracker.isManualKeyboard()) {
            return true;
        } else if (config.getSystemLanguage().equals(language) && tracker.isManualKeyboard()) {
            return true;
        }

        return false;
    }

    /**
     * 记录对应类型的语言，并启用该语言
     */
    private void setLanguageWithFlag(String language, int type) {
        // Languages marked manual are never written to a slot or activated here.
        if (tracker.isManualLanguage(language)) {
            return;
        }

        switch (type) {
            case TYPE_PRIMARY:
                config.setPrimaryLanguage(language);
                break;
            case TYPE_SECONDARY:
                config.setSecondaryLanguage(language);
                break;
        }

        config.setLanguageActive(language, true);
        if (config.supportsBilingual(language)) {
            config.setBilingualActive(true, language);
        }
    }

    private void applyPendingKeyboard() {
        String language;
        Object pending = config.getPendingLanguage();
        // A pending value that is not a String counts as no pending language.
        if (pending instanceof String) {
            language = (String) pending;
        } else {
            language = null;
        }

        if (!TextUtils.isEmpty(language) && !tracker.isManualLanguage(language)) {
            config.setSecondaryLanguage(language);
            setLanguageWithFlag(language, TYPE_SECONDARY);
        }
    }

    /**
     * 判断自动语言切换功能是否启用
     */
    private boolean isEnabled() {
        return config.isAutoSwitchEnabled();
    }
}
