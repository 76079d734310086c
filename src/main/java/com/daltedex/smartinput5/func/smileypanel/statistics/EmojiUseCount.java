/*
 * An emoji id with its count, created only inside this package and never changed afterwards.
 */
package com.daltedex.smartinput5.func.smileypanel.statistics;

/** How often an emoji was used. */
public class EmojiUseCount {
    private final String mId;
    private final int mCount;

    EmojiUseCount(String id, int count) {
        mId = id;
        mCount = count;
    }

    public String getId() {
        return mId;
    }

    public int getCount() {
        return mCount;
    }
}
