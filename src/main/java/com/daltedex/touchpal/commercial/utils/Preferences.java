package com.daltedex.touchpal.commercial.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.daltedex.touchpal.commercial.core.CommercialManager;
import com.daltedex.touchpal.commercial.core.PanelState;

/**
 * The commercial part's own SharedPreferences file. It needs the context of the installed
 * settings: before the host installs them there is none, and then reads return the default and
 * writes are dropped. The keyboard installs it as the PanelState too (setPanel).
 */
public class Preferences implements PanelState {
    private static final String FILE_NAME = "commercial_preferences";

    private Preferences() {
    }

    public static Preferences getInstance() {
        return Holder.INSTANCE;
    }

    private SharedPreferences getPreferences() {
        Context context = CommercialManager.getInstance().getContext();
        if (context == null) {
            return null;
        }
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public String getString(String key, String defaultValue) {
        SharedPreferences preferences = getPreferences();
        return preferences == null ? defaultValue : preferences.getString(key, defaultValue);
    }

    @Override
    public void putString(String key, String value) {
        SharedPreferences preferences = getPreferences();
        if (preferences != null) {
            preferences.edit().putString(key, value).apply();
        }
    }

    public int getInt(String key, int defaultValue) {
        SharedPreferences preferences = getPreferences();
        return preferences == null ? defaultValue : preferences.getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        SharedPreferences preferences = getPreferences();
        if (preferences != null) {
            preferences.edit().putInt(key, value).apply();
        }
    }

    private static class Holder {
        private static final Preferences INSTANCE = new Preferences();
    }
}
