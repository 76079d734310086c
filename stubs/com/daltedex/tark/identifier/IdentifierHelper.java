package com.daltedex.tark.identifier;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stands in for the maker's identifier library, which can't be had: one random identifier for
 * this install, made on first use and kept in the app's preferences.
 */
public class IdentifierHelper {
    private static final String PREFERENCE_NAME = "Identifier";
    private static final String KEY = "identifier";

    public static synchronized String getIdentifier(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        String identifier = preferences.getString(KEY, null);
        if (identifier == null) {
            identifier = UUID.randomUUID().toString();
            preferences.edit().putString(KEY, identifier).apply();
        }
        return identifier;
    }
}
