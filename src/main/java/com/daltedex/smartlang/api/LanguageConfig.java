/*
 * A read and write view of the keyboard's language settings. Through it, the automatic language
 * switch checks what is enabled, available or tracked, then changes the primary, secondary and
 * active languages. How the settings are stored is left to the implementation.
 */
package com.daltedex.smartlang.api;

import android.content.res.Configuration;

/**
 * The keyboard's language settings as LanguageManager reads and changes them. Languages are named
 * by the keyboard's language ids.
 */
public interface LanguageConfig {
    boolean isManualLanguageTrackingEnabled();

    boolean isManualKeyboardTrackingEnabled();

    boolean isTrackSystemLanguage();

    boolean isAutoSwitchEnabled();

    /** The language the switch makes the keyboard's. */
    String getTargetLanguage();

    String getSystemLanguage();

    String getCurrentLanguage();

    /** The keyboard's language that the target replaces. */
    String getTargetKeyboard();

    String getPrimaryLanguage();

    String getSecondaryLanguage();

    /** A language waiting to be added as the secondary one (a String), or null. */
    Object getPendingLanguage();

    /** The version of the app the settings were last saved by; 0 before any. */
    int getLastVersion();

    boolean isAutoSwitchLanguage(String language);

    boolean isLanguageAvailable(String language);

    boolean isLanguageEnabled(String language);

    boolean supportsBilingual(String language);

    boolean isKeyboardFixed();

    void onConfigurationChanged(Configuration newConfig);

    void saveState();

    void resetSecondaryLanguage();

    void applyPreviousLanguage(String language);

    void setPrimaryLanguage(String language);

    void setSecondaryLanguage(String language);

    void setLanguageActive(String language, boolean active);

    /**
     * Note the argument order: the flag comes before the language, unlike setLanguageActive.
     */
    void setBilingualActive(boolean active, String language);
}
