/*
 * Reads use counts from the "emoji_statistics" preferences, whose keys are "<tab index>:<emoji>"
 * and whose values are integers. Each getInstance call makes a new object over the same file, so
 * all instances see the same counts.
 */
package com.daltedex.smartinput5.func.smileypanel.statistics;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

/** How often each emoji of a smiley tab was used, kept as "<tab>:<emoji>" counts, most used first. */
public class EmojiStatistics {
    private final SharedPreferences mPreferences;

    private EmojiStatistics(Context context) {
        mPreferences = context.getSharedPreferences("emoji_statistics", Context.MODE_PRIVATE);
    }

    public static EmojiStatistics getInstance(Context context) {
        return new EmojiStatistics(context);
    }

    public ArrayList<EmojiUseCount> getEmojiUseCounts(int tabIndex) {
        ArrayList<EmojiUseCount> counts = new ArrayList<>();
        String prefix = tabIndex + ":";
        // For example, tab 2 reads the key "2:abc" with value 5 as id "abc" and count 5, while
        // "12:x" does not match because the prefix checked is "2:". Values that are not integers
        // are skipped.
        for (Map.Entry<String, ?> entry : mPreferences.getAll().entrySet()) {
            if (entry.getKey().startsWith(prefix) && entry.getValue() instanceof Integer) {
                counts.add(new EmojiUseCount(entry.getKey().substring(prefix.length()), (Integer) entry.getValue()));
            }
        }
        // Sorted with the highest count first.
        Collections.sort(counts, (a, b) -> b.getCount() - a.getCount());
        return counts;
    }
}
