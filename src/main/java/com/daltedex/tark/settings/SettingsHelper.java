/*
 * Gives typed access to settings kept in one private preferences file, falling back to each item's
 * own default when no value is stored.
 */
package com.daltedex.tark.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.daltedex.smartinput5.func.SettingItems;

/** Reads and writes SettingItems in the "store_settings" preferences, under each item's name. */
public class SettingsHelper {
    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("store_settings", Context.MODE_PRIVATE);
    }

    public static int getInt(Context context, SettingItems item) {
        // The item's default must be an Integer: any other type throws ClassCastException, and
        // null throws NullPointerException on unboxing.
        return getPreferences(context).getInt(item.name(), (Integer) item.getDefault());
    }

    public static void setInt(Context context, SettingItems item, int value) {
        getPreferences(context).edit().putInt(item.name(), value).apply();
    }

    public static boolean getBoolean(Context context, SettingItems item) {
        // Same rule, with a Boolean default.
        return getPreferences(context).getBoolean(item.name(), (Boolean) item.getDefault());
    }
}
