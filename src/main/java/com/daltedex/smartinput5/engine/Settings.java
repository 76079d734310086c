/*
 * Wraps one private SharedPreferences file as a process-wide singleton: initialize must run before
 * getInstance, which returns null until then and again after release. Every setting lives under a
 * key built from its numeric id. Keyed settings add a category and a key, and per-orientation ints
 * also add the orientation. Each setter either commits at once or applies in the background.
 * Listeners registered here hear only what a caller passes to notifySettingChange.
 */
package com.daltedex.smartinput5.engine;

import android.content.Context;
import android.content.SharedPreferences;

import com.daltedex.smartinput5.func.AppEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The keyboard's settings, addressed by numeric id. They are kept in the "TouchPalOptions"
 * preferences under the key that getKeyById gives, ints as ints.
 */
public class Settings {
    public static final String PREFERENCE_NAME = "TouchPalOptions";
    private static final String KEY_PREFIX = "setting_";

    private static Settings sInstance;

    private final SharedPreferences mPreferences;

    private Settings(Context context) {
        mPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized void initialize(Context context) {
        if (sInstance == null) {
            // The application context is kept, so the static instance does not hold an activity or
            // service. A later call does nothing, even with another context.
            sInstance = new Settings(context.getApplicationContext() != null
                    ? context.getApplicationContext() : context);
        }
    }

    public static boolean isInitialized() {
        return sInstance != null;
    }

    public static Settings getInstance() {
        return sInstance;
    }

    public static void release() {
        sInstance = null;
    }

    public static String getKeyById(int id) {
        return KEY_PREFIX + id;
    }

    /**
     * Reverses getKeyById: "setting_601" gives 601. Null, any other prefix and keyed keys such as
     * "setting_601_2_a" give -1, because their rest does not parse.
     */
    public int getIdByKey(String key) {
        try {
            return key != null && key.startsWith(KEY_PREFIX)
                    ? Integer.parseInt(key.substring(KEY_PREFIX.length())) : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public boolean getBoolSetting(int id) {
        return mPreferences.getBoolean(getKeyById(id), false);
    }

    public void setBoolSetting(int id, boolean value) {
        // The short setters always commit at once.
        setBoolSetting(id, value, true);
    }

    /** writeBack: store at once; otherwise the value is stored in the background. */
    public void setBoolSetting(int id, boolean value, boolean writeBack) {
        store(mPreferences.edit().putBoolean(getKeyById(id), value), writeBack);
    }

    public int getIntSetting(int id) {
        // An unset int takes getDefaultInt's value, so 601 reads 255 until it is written.
        return mPreferences.getInt(getKeyById(id), getDefaultInt(id));
    }

    /** 0 unless the id says otherwise: 601, the keyboard's background alpha (0-255), is opaque. */
    private static int getDefaultInt(int id) {
        return id == 601 ? 255 : 0;
    }

    public void setIntSetting(int id, int value) {
        setIntSetting(id, value, true);
    }

    public void setIntSetting(int id, int value, boolean writeBack) {
        store(mPreferences.edit().putInt(getKeyById(id), value), writeBack);
    }

    public String getStringSetting(int id) {
        return mPreferences.getString(getKeyById(id), "");
    }

    public void setStringSetting(int id, String value) {
        setStringSetting(id, value, true);
    }

    public void setStringSetting(int id, String value, boolean writeBack) {
        store(mPreferences.edit().putString(getKeyById(id), value), writeBack);
    }

    /** A keyed setting: one of the values that setting id holds under its category and key. */
    public String getStringSetting(int id, int category, String key, String defaultValue) {
        return mPreferences.getString(getKeyById(id, category, key), defaultValue);
    }

    public void setStringSetting(int id, String value, int category, String key, String defaultValue,
            boolean writeBack) {
        store(mPreferences.edit().putString(getKeyById(id, category, key), value), writeBack);
    }

    private static String getKeyById(int id, int category, String key) {
        // For id 601, category 2 and key "a" this gives "setting_601_2_a", kept apart from the
        // plain "setting_601".
        return getKeyById(id) + "_" + category + "_" + key;
    }

    /** Stores at once what was set without writeBack. */
    public void writeBack() {
        mPreferences.edit().commit();
    }

    public void setLongSetting(int id, long value) {
        store(mPreferences.edit().putLong(getKeyById(id), value), true);
    }

    /**
     * commit writes to disk before it returns. apply updates the in-memory values at once and
     * writes later, so a get right after sees the new value either way.
     */
    private static void store(SharedPreferences.Editor editor, boolean writeBack) {
        if (writeBack) {
            editor.commit();
        } else {
            editor.apply();
        }
    }

    // Telling other parts of a setting that changed
    /** Hears notifySettingChange: the setting's id, its type (1 int, 2 string, 3 boolean, 4 long), its value. */
    public interface SettingChangeListener {
        void onSettingChanged(int id, int type, Object value);
    }

    /**
     * Copy-on-write, so a listener may add or remove listeners while notifySettingChange walks the
     * list; the walk goes on over the old snapshot.
     */
    private final List<SettingChangeListener> mChangeListeners = new CopyOnWriteArrayList<>();

    public void addSettingChangeListener(SettingChangeListener listener) {
        mChangeListeners.add(listener);
    }

    public void removeSettingChangeListener(SettingChangeListener listener) {
        mChangeListeners.remove(listener);
    }

    public void notifySettingChange(int id, int type, boolean value) {
        // Listeners run on the caller's thread, in the order they were added.
        for (SettingChangeListener listener : mChangeListeners) {
            listener.onSettingChanged(id, type, value);
        }
    }

    // Settings kept per category, sub key and screen orientation, e.g. the game keyboard's margins.
    /** The configuration of the screen now. */
    public Config getConfig() {
        // Needs AppEnvironment to be initialized, since its context is null before then.
        return new Config(AppEnvironment.getContext().getResources().getConfiguration().orientation);
    }

    public void setIntSetting(int id, int value, int category, String subKey, Config config,
            boolean writeBack) {
        // The config's orientation is appended last, so the same setting keeps one value per
        // orientation.
        String key = getKeyById(id, category, subKey) + "_" + config.getOrientation();
        store(mPreferences.edit().putInt(key, value), writeBack);
    }

    // Long settings, alone or keyed like the keyed string settings
    public long getLongSetting(int id) {
        return mPreferences.getLong(getKeyById(id), 0);
    }

    /** defaultValue: the value, as text, while none is set; null for 0. */
    public long getLongSetting(int id, int category, String key, String defaultValue) {
        // defaultValue must be a decimal long such as "42". It is parsed before the lookup, even
        // when a value is already stored.
        return mPreferences.getLong(getKeyById(id, category, key), defaultValue == null ? 0 : Long.parseLong(defaultValue));
    }

    public void setLongSetting(int id, long value, int category, String key, String defaultValue, boolean writeBack) {
        store(mPreferences.edit().putLong(getKeyById(id, category, key), value), writeBack);
    }
}
