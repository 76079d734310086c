/*
 * Defines an enum that implements EmojiCategory and holds per-constant icon, selected-icon and
 * description resource ids. It declares no constants, so the constructor and getters are never
 * reached and values() is empty.
 */
package com.daltedex.smartinput5.func.smileypanel.category;

import android.graphics.drawable.Drawable;

import com.daltedex.smartinput5.func.AppEnvironment;

public enum EmojiBoomtextCategory implements EmojiCategory {
    ;

    private int mResId;
    private int mNewResId;
    private int mNewSelectedResId;
    private int mStringId;

    EmojiBoomtextCategory(int resId, int newResId, int newSelectedResId, int stringId) {
        mResId = resId;
        mNewResId = newResId;
        mNewSelectedResId = newSelectedResId;
        mStringId = stringId;
    }

    @Override
    public Drawable getDrawable() {
        // Fetches the drawable from the singleton resource manager on each call, whereas
        // getNewDrawable and getNewSelectedDrawable return bare ids.
        return AppEnvironment.getInstance().getResourceManager().getDrawable(mResId);
    }

    @Override
    public int getNewDrawable() {
        return mNewResId;
    }

    @Override
    public int getNewSelectedDrawable() {
        return mNewSelectedResId;
    }

    @Override
    public int getDescriptionId() {
        return mStringId;
    }

    @Override
    public String getTag() {
        return toString();
    }
}
