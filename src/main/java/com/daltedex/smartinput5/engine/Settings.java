package com.daltedex.smartinput5.engine;

import android.content.Context;
import android.content.SharedPreferences;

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
        setBoolSetting(id, value, true);
    }

    /** writeBack: store at once; otherwise the value is stored in the background. */
    public void setBoolSetting(int id, boolean value, boolean writeBack) {
        store(mPreferences.edit().putBoolean(getKeyById(id), value), writeBack);
    }

    public int getIntSetting(int id) {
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
        store(mPreferences.edit().putString(getKeyById(id), value), true);
    }

    private static void store(SharedPreferences.Editor editor, boolean writeBack) {
        if (writeBack) {
            editor.commit();
        } else {
            editor.apply();
        }
    }

    // issue 13: long settings, kept alone or under a category (e.g. 367, 31, "custom_skin_3")
    public long getLongSetting(int id) {
        return mPreferences.getLong(getKeyById(id), 0);
    }

    public void setLongSetting(int id, long value) {
        store(mPreferences.edit().putLong(getKeyById(id), value), true);
    }

    /** subCategory: a further level of the category, if any. */
    public long getLongSetting(int id, int categoryType, String category, String subCategory) {
        return mPreferences.getLong(getCategoryKey(id, categoryType, category, subCategory), 0);
    }

    public void setLongSetting(int id, long value, int categoryType, String category, String subCategory,
                               boolean writeBack) {
        store(mPreferences.edit().putLong(getCategoryKey(id, categoryType, category, subCategory), value), writeBack);
    }

    private static String getCategoryKey(int id, int categoryType, String category, String subCategory) {
        return getKeyById(id) + "_" + categoryType + "_" + category + (subCategory == null ? "" : "_" + subCategory);
    }

    /** Stores whatever is still being stored in the background. */
    public void writeBack() {
        mPreferences.edit().commit();
    }
}
