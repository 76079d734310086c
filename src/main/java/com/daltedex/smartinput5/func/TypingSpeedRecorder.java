package com.daltedex.smartinput5.func;

import android.content.Context;
import android.content.SharedPreferences;

/** The typing speed figures per app, as the typing core keeps them in the "typing_speed" preferences. */
public class TypingSpeedRecorder {
    private final SharedPreferences mPreferences;

    TypingSpeedRecorder(Context context) {
        mPreferences = context.getSharedPreferences("typing_speed", Context.MODE_PRIVATE);
    }

    /** kind 0: all time. Null when nothing was typed in that app. */
    public TypingSpeedData.Meta getMeta(String packageName, int kind) {
        String key = packageName + "_" + kind;
        if (!mPreferences.contains(key + "_commit")) {
            return null;
        }
        TypingSpeedData.Meta meta = new TypingSpeedData.Meta();
        meta.commit = mPreferences.getInt(key + "_commit", 0);
        meta.time = mPreferences.getInt(key + "_time", 0);
        return meta;
    }
}
