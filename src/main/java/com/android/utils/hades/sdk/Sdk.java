/*
 * Holds static state that is filled by init(). prefs and mediation stay null until init() has run,
 * so any reader must come after it. Each field is replaced on every call to init(), and a new rule
 * fetch starts each time.
 */
package com.android.utils.hades.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.utils.hades.schedule.RuleManager;
import com.eldedor.android.mediation.impl.MediationInitializer;
import com.eldedor.android.mediation.sdk.Mediation;

/**
 * The hades SDK's shared state: its preferences, and the mediation SDK that it asks for the
 * functions' configs. The application calls init() at its start, which fetches the rules of the
 * functions registered with RuleManager.
 */
public final class Sdk {
    /**
     * Null until init() runs.
     */
    public static Prefs prefs;
    public static Mediation mediation;

    private Sdk() {
    }

    /**
     * synchronized so that two start-up calls cannot interleave the three steps below.
     */
    public static synchronized void init(Context context) {
        prefs = new Prefs(context);
        // This is set before the rule fetch, because the fetch asks the mediation SDK for the
        // configs.
        mediation = MediationInitializer.initialize(context);
        RuleManager.getInstance().fetchAllRules();
    }

    /** Values by key, 0 when absent. Longs and ints are kept apart, so a key may hold one of each. */
    public static final class Prefs {
        private final SharedPreferences mLongs;
        private final SharedPreferences mInts;

        Prefs(Context context) {
            // Two separate private preference files are used, so putLong("a", 1) and putInt("a",
            // 2) are kept side by side and neither overwrites the other.
            mLongs = context.getSharedPreferences("hades_long", Context.MODE_PRIVATE);
            mInts = context.getSharedPreferences("hades_int", Context.MODE_PRIVATE);
        }

        public long getLong(String key) {
            // An absent key reads as 0, the same as a stored 0.
            return mLongs.getLong(key, 0);
        }

        public void putLong(String key, long value) {
            // apply() changes the in-memory value at once and writes to disk in the background, so
            // a getLong right after this call sees the new value.
            mLongs.edit().putLong(key, value).apply();
        }

        public int getInt(String key) {
            return mInts.getInt(key, 0);
        }

        public void putInt(String key, int value) {
            mInts.edit().putInt(key, value).apply();
        }
    }
}
