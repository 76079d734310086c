/*
 * Tracks language packages through AttachedPackageManager under TYPE_LANGUAGE. The base class says
 * what is installed, while this class keeps a separate on/off flag per language in its preferences
 * under "language_enabled_<id>". Lookups return null for an id that is not installed, and removing
 * a language only turns its flag off, leaving the package installed.
 */
package com.daltedex.smartinput5.func;

import android.content.Context;

import com.daltedex.smartinput5.func.language.Language;
import com.daltedex.smartinput5.func.language.LanguageItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The installed language packages, each on or off in the keyboard. A package id is the language id
 * after LANGUAGE_PACKAGE_PREFIX.
 */
public class LanguageManager extends AttachedPackageManager {
    public static final String LANGUAGE_PACKAGE_PREFIX = "com.daltedex.smartinputv5.language.";

    LanguageManager(Context context) {
        super(context, TYPE_LANGUAGE);
    }

    /** The languages that can be typed by waving over the keys: none, as the typing core has no wave input. */
    public static List<Language> getWaveLanguages() {
        return Collections.emptyList();
    }

    public String getLanguageId(String packageId) {
        // Strips the prefix when present and leaves other ids unchanged: LANGUAGE_PACKAGE_PREFIX +
        // "xx" gives "xx", and "xx" stays "xx".
        return packageId.startsWith(LANGUAGE_PACKAGE_PREFIX)
                ? packageId.substring(LANGUAGE_PACKAGE_PREFIX.length()) : packageId;
    }

    public boolean isLanguageInstalled(String id) {
        return isInstalled(id);
    }

    /** The installed language, or null. */
    public Language getLanguageById(String id) {
        // Builds a new Language on every call, from the package file the base class gives for the
        // id.
        return isInstalled(id) ? new Language(id, getPackageFile(mContext, TYPE_LANGUAGE, id)) : null;
    }

    /** The installed language, or null. */
    public LanguageItem getLanguage(String id) {
        return isInstalled(id) ? new LanguageItem(id, true, isLanguageEnabled(id)) : null;
    }

    public List<LanguageItem> getLanguages() {
        List<LanguageItem> languages = new ArrayList<>();
        for (String id : getInstalledIds()) {
            // Makes one item per id from getInstalledIds, in that order, each carrying its current
            // enabled flag.
            languages.add(getLanguage(id));
        }
        return languages;
    }

    public String[] getLanguageIds() {
        return getInstalledIds().toArray(new String[0]);
    }

    public void removeLanguage(String id) {
        // Only the flag changes; isLanguageInstalled still returns true afterwards.
        setLanguageEnabled(id, false);
    }

    boolean isLanguageEnabled(String id) {
        // Defaults to off, so an installed language stays disabled until setLanguageEnabled turns
        // it on.
        return getPreferences().getBoolean("language_enabled_" + id, false);
    }

    public void setLanguageEnabled(String id, boolean enabled) {
        getPreferences().edit().putBoolean("language_enabled_" + id, enabled).apply();
    }
}
