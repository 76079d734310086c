/*
 * Lists the emoticon tabs of the smiley panel as EmojiCategory constants, each tying icon resource
 * ids to a same-named EmotionCategory. The static getKeys turns a strategy string into an array of
 * SmileyKey by looking up a KeyGroup through EmotionCategory.
 */
package com.daltedex.smartinput5.func.smileypanel.category;

import android.graphics.drawable.Drawable;

import com.daltedex.smartinput5.func.AppEnvironment;
import com.daltedex.smartinput5.func.smileypanel.KeyGroup;
import com.daltedex.smartinput5.func.smileypanel.SmileyKey;
import com.daltedex.smartinput5.func.smileypanel.emoticon.EmotionCategory;
import com.emoji.keyboard.touchpal.vivo.R;

public enum EmoticonCategory implements EmojiCategory {
    /**
     * The arguments are the icon loaded by getDrawable, the normal tab icon, the selected tab
     * icon, a description id (0 for every constant) and the EmotionCategory returned by
     * getCategory().
     */
    horizontal(R.drawable.emoticon_horizontal, R.drawable.ic_smiley_emoticon_horizen_normal, R.drawable.ic_smiley_emoticon_horizen_selected, 0, EmotionCategory.horizontal),
    happy(R.drawable.emoticon_happy, R.drawable.ic_smiley_emoticon_happy_normal, R.drawable.ic_smiley_emoticon_happy_selected, 0, EmotionCategory.happy),
    wired(R.drawable.emoticon_wired, R.drawable.ic_smiley_emoticon_angry_normal, R.drawable.ic_smiley_emoticon_angry_selected, 0, EmotionCategory.wired),
    negative(R.drawable.emoticon_negative, R.drawable.ic_smiley_emoticon_cry_normal, R.drawable.ic_smiley_emoticon_cry_selected, 0, EmotionCategory.negative),
    love(R.drawable.emoticon_love, R.drawable.ic_smiley_emojiart_love_normal, R.drawable.ic_smiley_emojiart_love_selected, 0, EmotionCategory.love),
    art(R.drawable.emoticon_art, R.drawable.ic_smiley_emoticon_excited_normal, R.drawable.ic_smiley_emoticon_excited_selected, 0, EmotionCategory.art),;
    private final int mResId;
    private int mNewResId;
    private int mNewSelectedResId;
    private final int mStringId;
    private EmotionCategory category;

    EmoticonCategory(int resId, int newResId, int newSelectedResId, int stringId, EmotionCategory category) {
        mResId = resId;
        mNewResId = newResId;
        mNewSelectedResId = newSelectedResId;
        mStringId = stringId;
        this.category = category;
    }

    /**
     * Returns the EmotionCategory passed at construction, which has the same name as this
     * constant.
     */
    public EmotionCategory getCategory() {
        return this.category;
    }

    @Override
    public int getDescriptionId() {
        return mStringId;
    }

    @Override
    public Drawable getDrawable() {
        // Resolves the drawable through the resource-manager singleton on each call, unlike the id
        // getters below.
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
    public String getTag() {
        return toString();
    }

    /**
     * Delegates the lookup to EmotionCategory.getCategory, so the strategy string is matched there
     * and not against this enum's names. When no group matches it returns null rather than an
     * empty array, so callers must check for null.
     */
    public static SmileyKey[] getKeys(String strategy) {
        KeyGroup category = EmotionCategory.getCategory(strategy);
        if (category != null) {
            return category.getKeys();
        } else {
            return null;
        }
    }
}
