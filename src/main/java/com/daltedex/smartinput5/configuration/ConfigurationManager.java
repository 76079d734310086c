/*
 * Reads configuration values stored as strings in the private configuration preferences, keyed by
 * the enum constant's name. Each value is converted to the type of the default the caller passes.
 * One instance is kept per application context and replaced when a different context arrives.
 */
package com.daltedex.smartinput5.configuration;

import android.content.Context;
import android.content.SharedPreferences;

import com.daltedex.smartinput5.func.resource.ResourceUtils;
import com.emoji.keyboard.touchpal.vivo.R;

/**
 * The installed configuration of this build and device: text values in the "configuration"
 * preferences under the type's name, read as the type of the caller's default. A value that is not
 * installed, or does not parse, gives the default.
 */
public class ConfigurationManager {
    public static final String PREFERENCE_NAME = "configuration";

    private static ConfigurationManager sInstance;

    private final Context mContext;
    private final SharedPreferences mPreferences;

    private ConfigurationManager(Context context) {
        mContext = context;
        mPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized ConfigurationManager getInstance(Context context) {
        // Keying on the application context stops every activity from rebuilding the instance.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (sInstance == null || sInstance.mContext != app) {
            sInstance = new ConfigurationManager(app);
        }
        return sInstance;
    }

    @SuppressWarnings("unchecked")
    public <T> T getValue(ConfigurationType type, T defaultValue) {
        String value = mPreferences.getString(type.name(), null);
        if (value == null) {
            return defaultValue;
        }
        try {
            // The default's runtime type picks the parse: a stored " 42 " with default 0 gives 42,
            // while "abc" gives the default back.
            if (defaultValue instanceof Integer) {
                return (T) Integer.valueOf(value.trim());
            } else if (defaultValue instanceof Boolean) {
                // Boolean.valueOf never throws: "true" in any letter case gives true, and anything
                // else, such as "yes", gives false.
                return (T) Boolean.valueOf(value.trim());
            }
        } catch (NumberFormatException e) {
            return defaultValue;
        }
        // A String default, or a null one, gets the stored text as it is, untrimmed.
        return (T) value;
    }

    public boolean getBoolean(ConfigurationType type, Boolean defaultValue) {
        return getValue(type, defaultValue);
    }

    public boolean getBoolValue(ConfigurationType type, boolean defaultValue) {
        return getValue(type, defaultValue);
    }

    public int getIntValue(ConfigurationType type, int defaultValue) {
        return getValue(type, defaultValue);
    }

    public String getChannelCode() {
        return ResourceUtils.getString(mContext, R.string.ime_channel_code);
    }

    /** The channel the install is counted for: the build's own until another is stored. */
    public String getRecommendChannel() {
        return getChannelCode();
    }
}
