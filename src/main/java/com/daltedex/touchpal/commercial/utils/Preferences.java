/*
 * Singleton that reads and writes typed values and Base64-encoded serialised objects in one
 * private preferences file. It fetches the file anew on every call from the context
 * CommercialManager currently holds. While that context is null every getter falls back to its
 * default and every putter does nothing. Object storage is built on the string methods, so it
 * follows the same rule.
 */
package com.daltedex.touchpal.commercial.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.daltedex.touchpal.commercial.core.CommercialManager;
import com.daltedex.touchpal.commercial.core.PanelState;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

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

    /**
     * Looked up on every call instead of kept, so a context installed later is picked up; Android
     * caches the instance per file name, so repeated lookups return the same object.
     */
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
        // A key stored with another put method makes the SharedPreferences getter throw
        // ClassCastException rather than return the default.
        return preferences == null ? defaultValue : preferences.getString(key, defaultValue);
    }

    @Override
    public void putString(String key, String value) {
        SharedPreferences preferences = getPreferences();
        if (preferences != null) {
            // apply updates the in-memory values at once and writes the file in the background, so
            // a read right after sees the new value.
            preferences.edit().putString(key, value).apply();
        }
    }

    @Override
    public int getInt(String key, int defaultValue) {
        SharedPreferences preferences = getPreferences();
        return preferences == null ? defaultValue : preferences.getInt(key, defaultValue);
    }

    @Override
    public void putInt(String key, int value) {
        SharedPreferences preferences = getPreferences();
        if (preferences != null) {
            preferences.edit().putInt(key, value).apply();
        }
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        SharedPreferences preferences = getPreferences();
        return preferences == null ? defaultValue : preferences.getBoolean(key, defaultValue);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        SharedPreferences preferences = getPreferences();
        if (preferences != null) {
            preferences.edit().putBoolean(key, value).apply();
        }
    }

    public long getLong(String key, long defaultValue) {
        SharedPreferences preferences = getPreferences();
        return preferences == null ? defaultValue : preferences.getLong(key, defaultValue);
    }

    @Override
    public void putLong(String key, long value) {
        SharedPreferences preferences = getPreferences();
        if (preferences != null) {
            preferences.edit().putLong(key, value).apply();
        }
    }

    /**
     * The object stored under the key, or null when there is none or it can no longer be read.
     */
    public Object getObject(String key) {
        String stored = getString(key, null);
        if (stored == null) {
            return null;
        }
        // NO_WRAP on both sides keeps the stored text on one line; a string that is not Base64
        // makes decode throw IllegalArgumentException, which is caught below.
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(stored, Base64.NO_WRAP)))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException | IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Stores the object serialised, in Base64.
     */
    public void putObject(String key, Serializable value) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            // A value holding a field that is not serialisable fails here with an IOException;
            // then nothing is written and the old value stays.
            out.writeObject(value);
        } catch (IOException e) {
            return;
        }
        // The bytes are taken only after the try has closed the stream, which flushes the data
        // ObjectOutputStream still buffers.
        putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
    }

    private static class Holder {
        private static final Preferences INSTANCE = new Preferences();
    }
}
