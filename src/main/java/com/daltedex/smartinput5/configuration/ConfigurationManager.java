package com.daltedex.smartinput5.configuration;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The channel configuration: values kept under the type's name in the "Configuration"
 * preferences. A type that is not configured gives the caller's default.
 */
public class ConfigurationManager {
    public static final String PREFERENCE_NAME = "Configuration";
    private static ConfigurationManager sInstance;

    private final SharedPreferences mPreferences;

    private ConfigurationManager(Context context) {
        mPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized ConfigurationManager getInstance(Context context) {
        if (sInstance == null) {
            Context app = context.getApplicationContext();
            sInstance = new ConfigurationManager(app != null ? app : context);
        }
        return sInstance;
    }

    public int getIntValue(ConfigurationType type, int defaultValue) {
        return mPreferences.getInt(type.name(), defaultValue);
    }

    public boolean getBoolValue(ConfigurationType type, boolean defaultValue) {
        return mPreferences.getBoolean(type.name(), defaultValue);
    }
}
