/*
 * Holds the same GIF tab set minus the search tab, leaving recent, trending and reactions as three
 * constants with their icon ids and a description id.
 */
package com.daltedex.smartinput5.func.smileypanel.category;

import android.graphics.drawable.Drawable;

import com.daltedex.smartinput5.func.AppEnvironment;
import com.emoji.keyboard.touchpal.vivo.R;

public enum EmojiGifNoSearchCategory implements EmojiCategory {
    /**
     * Constant names match those of EmojiGifCategory, so getTag() yields the same strings, such as
     * "emoji_gif_recent". The ordinals shift by one, though: recent is 0 here and 1 there, and
     * values of the two enums are never equal.
     */
    emoji_gif_recent(R.drawable.ic_emoji_gif_recent, R.drawable.ic_emoji_gif_recent, R.drawable.ic_emoji_gif_recent_h,0),
    emoji_gif_trending(R.drawable.ic_emoji_gif_trending, R.drawable.ic_emoji_gif_trending, R.drawable.ic_emoji_gif_trending_h,0),
    emoji_gif_reactions(R.drawable.ic_emoji_gif_tag, R.drawable.ic_emoji_gif_tag, R.drawable.ic_emoji_gif_tag_h,0),
    ;

    private int mResId;
    private int mNewResId;
    private int mNewSelectedResId;
    private int mStringId;

    EmojiGifNoSearchCategory(int resId, int newResId, int newSelectedResId, int stringId) {
        mResId = resId;
        mNewResId = newResId;
        mNewSelectedResId = newSelectedResId;
        mStringId = stringId;
    }

    @Override
    public Drawable getDrawable() {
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
