/*
 * Lists the tabs of the GIF panel as EmojiCategory constants, each carrying an icon, a
 * selected-state icon and a description string id. Declaration order sets ordinal() and the order
 * of values(), with the search tab first.
 */
package com.daltedex.smartinput5.func.smileypanel.category;

import android.graphics.drawable.Drawable;

import com.daltedex.smartinput5.func.AppEnvironment;
import com.emoji.keyboard.touchpal.vivo.R;

public enum EmojiGifCategory implements EmojiCategory {
    /**
     * Each constant passes the same id for the first two icons and 0 as the description id.
     */
    emoji_gif_search(R.drawable.ic_emoji_gif_search, R.drawable.ic_emoji_gif_search, R.drawable.ic_emoji_gif_search_h,0),
    emoji_gif_recent(R.drawable.ic_emoji_gif_recent, R.drawable.ic_emoji_gif_recent, R.drawable.ic_emoji_gif_recent_h,0),
    emoji_gif_trending(R.drawable.ic_emoji_gif_trending, R.drawable.ic_emoji_gif_trending, R.drawable.ic_emoji_gif_trending_h,0),
    emoji_gif_reactions(R.drawable.ic_emoji_gif_tag, R.drawable.ic_emoji_gif_tag, R.drawable.ic_emoji_gif_tag_h,0),
    ;

    private int mResId;
    private int mNewResId;
    private int mNewSelectedResId;
    private int mStringId;

    EmojiGifCategory(int resId, int newResId, int newSelectedResId, int stringId) {
        mResId = resId;
        mNewResId = newResId;
        mNewSelectedResId = newSelectedResId;
        mStringId = stringId;
    }

    @Override
    public Drawable getDrawable() {
        // Resolves the icon through the resource-manager singleton each time; the other getters
        // hand back ids unresolved.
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
        // An enum's default toString is the constant name, so the tag is, for example,
        // "emoji_gif_trending".
        return toString();
    }
}
