/*
 * A smiley key holding its text, with a helper that turns a list of texts into keys.
 */
package com.daltedex.smartinput5.func.smileypanel;

import java.util.ArrayList;

/** A key of the smiley pad: the text it types. */
public class SmileyKey {
    private final String mText;

    public SmileyKey(String text) {
        mText = text;
    }

    public String getText() {
        return mText;
    }

    /**
     * Keeps the iteration order and makes one key per text, duplicates included; an empty input
     * gives an empty array.
     */
    public static SmileyKey[] of(Iterable<String> texts) {
        ArrayList<SmileyKey> keys = new ArrayList<>();
        for (String text : texts) {
            keys.add(new SmileyKey(text));
        }
        return keys.toArray(new SmileyKey[0]);
    }
}
