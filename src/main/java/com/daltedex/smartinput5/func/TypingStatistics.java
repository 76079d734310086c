/*
 * Gives read-only access to counters in a private preferences file; this class never writes them.
 */
package com.daltedex.smartinput5.func;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The totals of the user's typing: words auto-corrected, characters typed by key and characters
 * committed, as the typing core counts them in the "typing_statistics" preferences.
 */
public class TypingStatistics {
    private final SharedPreferences mPreferences;

    TypingStatistics(Context context) {
        mPreferences = context.getSharedPreferences("typing_statistics", Context.MODE_PRIVATE);
    }

    /**
     * Each getter returns 0 when its key has never been written.
     */
    public long getAutoReplaceCount() {
        return mPreferences.getLong("auto_replace_count", 0);
    }

    public long getSumKeyLength() {
        return mPreferences.getLong("sum_key_length", 0);
    }

    public long getSumTotalLength() {
        return mPreferences.getLong("sum_total_length", 0);
    }
}
