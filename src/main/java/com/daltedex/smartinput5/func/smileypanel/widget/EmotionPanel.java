/*
 * Fills the default eight-column grid with the emoji keys of each category in
 * NormalEmojiCategory.EMOTION_CATEGORIES, and shares its key-to-item conversion with
 * EmoticonPanel.
 */
package com.daltedex.smartinput5.func.smileypanel.widget;

import android.content.Context;

import com.daltedex.smartinput5.func.smileypanel.SmileyKey;
import com.daltedex.smartinput5.func.smileypanel.category.NormalEmojiCategory;
import com.daltedex.smartinput5.func.smileypanel.entities.SmileyItem;
import com.daltedex.smartinput5.func.smileypanel.entities.SoftSmileyPadType;

import java.util.ArrayList;

/** The emoji page: a tab per emoji category, the recent ones first. */
public class EmotionPanel extends BaseSmileyPanel<NormalEmojiCategory> {
    public EmotionPanel(Context context, SmileyPadController controller) {
        super(context, SoftSmileyPadType.EMOTION, controller);
    }

    @Override
    protected NormalEmojiCategory[] getCategories() {
        return NormalEmojiCategory.EMOTION_CATEGORIES;
    }

    @Override
    protected ArrayList<SmileyItem> loadItems(NormalEmojiCategory category, int categoryIndex) {
        return toItems(NormalEmojiCategory.getKeys(category.getCategory()));
    }

    /**
     * Wraps each key's text in a SmileyItem, in array order; null keys give an empty list, never
     * null, so the base class always replaces the grid's items.
     */
    static ArrayList<SmileyItem> toItems(SmileyKey[] keys) {
        ArrayList<SmileyItem> items = new ArrayList<>();
        if (keys != null) {
            for (SmileyKey key : keys) {
                items.add(new SmileyItem(key.getText()));
            }
        }
        return items;
    }
}
