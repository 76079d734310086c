/*
 * Each constant holds a string-array resource id, and getKeys turns that array into keys, reading
 * the resources through the app's context on every call. getCategory maps a tab's saved name back
 * to its constant.
 */
package com.daltedex.smartinput5.func.smileypanel.emoticon;

import com.daltedex.smartinput5.func.AppEnvironment;
import com.daltedex.smartinput5.func.smileypanel.KeyGroup;
import com.daltedex.smartinput5.func.smileypanel.SmileyKey;
import com.emoji.keyboard.touchpal.vivo.R;

import java.util.Arrays;

/** The text emoticons of each tab of the emoticon page, from the app's string arrays. */
public enum EmotionCategory implements KeyGroup {
    horizontal(R.array.emoticon_horizontal),
    happy(R.array.emoticon_happy),
    wired(R.array.emoticon_wired),
    negative(R.array.emoticon_negative),
    love(R.array.emoticon_love),
    art(R.array.emoticon_art);

    private final int mArrayId;

    EmotionCategory(int arrayId) {
        mArrayId = arrayId;
    }

    @Override
    public SmileyKey[] getKeys() {
        return SmileyKey.of(Arrays.asList(AppEnvironment.getContext().getResources().getStringArray(mArrayId)));
    }

    /** The tab of that name, or null. */
    public static KeyGroup getCategory(String name) {
        // Requires an exact, case-sensitive match on the constant's name; anything else gives
        // null.
        for (EmotionCategory category : values()) {
            if (category.name().equals(name)) {
                return category;
            }
        }
        return null;
    }
}
