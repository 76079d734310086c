/*
 * Defines the standard emoji tabs of the smiley panel, each constant holding icon resource ids, a
 * category name and a SelectedCategory link. Two static lookups turn a strategy string into keys:
 * getKeys goes through EmojiCategoryRegistry and getSelectedKeys goes through SelectedCategory,
 * and both return null when nothing matches. EMOTION_CATEGORIES sets a display order that differs
 * from the declaration order.
 */
package com.daltedex.smartinput5.func.smileypanel.category;

import android.graphics.drawable.Drawable;

import com.daltedex.smartinput5.func.AppEnvironment;
import com.daltedex.smartinput5.func.smileypanel.KeyGroup;
import com.daltedex.smartinput5.func.smileypanel.SmileyKey;
import com.daltedex.smartinput5.func.smileypanel.emoji.registry.EmojiCategoryRegistry;
import com.daltedex.smartinput5.func.smileypanel.emoji.selected.SelectedCategory;
import com.emoji.keyboard.touchpal.vivo.R;

// Emoji category.
public enum NormalEmojiCategory implements EmojiCategory {

    /**
     * For each constant the first two icon ids are equal, the description id is 0 and the name
     * string equals the constant's own name.
     */
    recent(R.drawable.ic_smiley_emotion_rencent_normal,
            R.drawable.ic_smiley_emotion_rencent_normal,
            R.drawable.ic_smiley_emotion_rencent_selected,
            0, "recent", SelectedCategory.recent),

    people(R.drawable.ic_smiley_emotion_people_normal,
            R.drawable.ic_smiley_emotion_people_normal,
            R.drawable.ic_smiley_emotion_people_selected,
            0, "people", SelectedCategory.people),

    nature(R.drawable.ic_smiley_emotion_nature_normal,
            R.drawable.ic_smiley_emotion_nature_normal,
            R.drawable.ic_smiley_emotion_nature_selected,
            0, "nature", SelectedCategory.nature),

    objects(R.drawable.ic_smiley_emotion_celebration_normal,
            R.drawable.ic_smiley_emotion_celebration_normal,
            R.drawable.ic_smiley_emotion_celebration_selected,
            0, "objects", SelectedCategory.objects),

    places(R.drawable.ic_smiley_emotion_travel_normal,
            R.drawable.ic_smiley_emotion_travel_normal,
            R.drawable.ic_smiley_emotion_travel_selected,
            0, "places", SelectedCategory.places),

    symbols(R.drawable.ic_smiley_emotion_symbols_normal,
            R.drawable.ic_smiley_emotion_symbols_normal,
            R.drawable.ic_smiley_emotion_symbols_selected,
            0, "symbols", SelectedCategory.symbols),

    flag(R.drawable.ic_smiley_emotion_flag_normal,
            R.drawable.ic_smiley_emotion_flag_normal,
            R.drawable.ic_smiley_emotion_flag_selected,
            0, "flag", SelectedCategory.flag),

    activity(R.drawable.ic_smiley_emotion_activity_normal,
            R.drawable.ic_smiley_emotion_activity_normal,
            R.drawable.ic_smiley_emotion_activity_selected,
            0, "activity", SelectedCategory.activity),

    food(R.drawable.ic_smiley_emotion_food_normal,
            R.drawable.ic_smiley_emotion_food_normal,
            R.drawable.ic_smiley_emotion_food_selected,
            0, "food", SelectedCategory.food);

    /**
     * The order here differs from the declaration order. For example, food sits at index 3 but has
     * ordinal 8, so code that walks this array and code that uses values() or ordinal() see the
     * tabs in different sequences. The array is public and its elements can be reassigned, so any
     * write to it is seen by every reader.
     */
    public static final NormalEmojiCategory[] EMOTION_CATEGORIES = new NormalEmojiCategory[]{
            recent, people, nature, food, places, activity, objects, symbols, flag
    };
    private final int mResId;

    private final int mNewResId;
    private final int mNewSelectedResId;
    private final int mStringId;
    /**
     * Holds the same text as the constant name, such as "food" for food, so getCategory() and
     * getTag() return equal strings.
     */
    private final String category;
    /**
     * Links the tab to the SelectedCategory constant of the same name, which is returned by
     * getSelectedCategory().
     */
    private SelectedCategory selectedCategory;

    NormalEmojiCategory(int resId, int newResId, int newSelectedResId, int stringId, String category, SelectedCategory selectedCategory) {
        mResId = resId;
        mNewResId = newResId;
        mNewSelectedResId = newSelectedResId;
        mStringId = stringId;
        this.category = category;
        this.selectedCategory = selectedCategory;
    }

    public String getCategory() {
        return this.category;
    }

    public SelectedCategory getSelectedCategory() {
        return this.selectedCategory;
    }

    @Override
    public int getDescriptionId() {
        return mStringId;
    }

    @Override
    public Drawable getDrawable() {
        // Loads the drawable through the app-wide resource manager on each call, while
        // getNewDrawable and getNewSelectedDrawable return ids only.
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
     * Resolves the strategy against EmojiCategoryRegistry rather than against this enum, and
     * returns that group's keys, or null when no group is found.
     */
    public static SmileyKey[] getKeys(String strategy) {
        KeyGroup category = EmojiCategoryRegistry.getCategory(strategy);
        return category != null ? category.getKeys() : null;
    }

    /**
     * Uses the same pattern as getKeys but looks the group up through
     * SelectedCategory.getCategory, and it also returns null when nothing matches.
     */
    public static SmileyKey[] getSelectedKeys(String strategy) {
        KeyGroup category = SelectedCategory.getCategory(strategy);
        return category != null ? category.getKeys() : null;
    }
}
