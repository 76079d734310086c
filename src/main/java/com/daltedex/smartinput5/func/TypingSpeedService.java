/*
 * Writes and reads per-group typing counters in shared preferences, with keys built as group_kind
 * plus suffixes. record adds to both the running total and the current typing day's counters, and
 * resets the day counters when the stored day stamp changes. getTotalMeta and getDailyMeta read
 * the counters back through getMeta.
 */
package com.daltedex.smartinput5.func;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;

/**
 * Typing counts by group ("western", "chinese") and kind (0: all typing): characters committed and
 * time typed, in total and for the typing day, which starts at 05:00. They are kept in the
 * "typing_speed_stats" preferences, which reload() reads again, as another process may write them.
 */
public class TypingSpeedService {
    private static final String PREFERENCE_NAME = "typing_speed_stats";
    private static final int DAY_START_HOUR = 5;

    private final Context mContext;
    private SharedPreferences mPreferences;

    TypingSpeedService(Context context) {
        mContext = context;
        reload();
    }

    @SuppressWarnings("deprecation")
    public void reload() {
        mPreferences = mContext.getSharedPreferences(PREFERENCE_NAME, Context.MODE_MULTI_PROCESS);
    }

    /** Adds the characters committed and the milliseconds spent typing them, to kind 0. */
    public void record(String group, int commit, long timeMillis) {
        Calendar now = Calendar.getInstance();
        // Shifting back five hours makes typing at 03:00 on the 10th count toward the 9th.
        now.add(Calendar.HOUR_OF_DAY, -DAY_START_HOUR);
        // Calendar.MONTH starts at 0, which is why getDailyMeta also takes a month counted from 0.
        String stamp = now.get(Calendar.YEAR) + "_" + now.get(Calendar.MONTH) + "_" + now.get(Calendar.DAY_OF_MONTH);
        String total = group + "_0";
        String day = total + "_day";
        // When the stored stamp differs, the day counters restart from this call's figures instead
        // of adding to the old day's.
        boolean sameDay = stamp.equals(mPreferences.getString(day, null));
        mPreferences.edit()
                .putInt(total + "_commit", mPreferences.getInt(total + "_commit", 0) + commit)
                .putLong(total + "_ms", mPreferences.getLong(total + "_ms", 0) + timeMillis)
                .putString(day, stamp)
                .putInt(day + "_commit", (sameDay ? mPreferences.getInt(day + "_commit", 0) : 0) + commit)
                .putLong(day + "_ms", (sameDay ? mPreferences.getLong(day + "_ms", 0) : 0) + timeMillis)
                .apply();
    }

    /** null when nothing of the group was typed. */
    public TypingSpeedData.Meta getTotalMeta(String group, int kind) {
        return getMeta(group + "_" + kind);
    }

    /** The typing day's counts, month from 0; null when that day is not the one last typed in. */
    public TypingSpeedData.Meta getDailyMeta(String group, int kind, int month, int day) {
        String key = group + "_" + kind + "_day";
        String stamp = mPreferences.getString(key, "");
        // Only the day typed in last is stored, so any earlier day returns null.
        return stamp.endsWith("_" + month + "_" + day) ? getMeta(key) : null;
    }

    private TypingSpeedData.Meta getMeta(String key) {
        // If the commit key is missing, that group and kind were never recorded.
        if (!mPreferences.contains(key + "_commit")) {
            return null;
        }
        TypingSpeedData.Meta meta = new TypingSpeedData.Meta();
        meta.commit = mPreferences.getInt(key + "_commit", 0);
        // Milliseconds are truncated to whole seconds, so 1999 ms becomes 1.
        meta.time = (int) (mPreferences.getLong(key + "_ms", 0) / 1000);
        return meta;
    }
}
