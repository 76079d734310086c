/*
 * Lists text emoticons three to a row, one tab per EmoticonCategory value, converting each
 * category's keys to items through EmotionPanel.toItems.
 */
package com.daltedex.smartinput5.func.smileypanel.widget;

import android.content.Context;

import com.daltedex.smartinput5.func.smileypanel.category.EmoticonCategory;
import com.daltedex.smartinput5.func.smileypanel.entities.SmileyItem;
import com.daltedex.smartinput5.func.smileypanel.entities.SoftSmileyPadType;

import java.util.ArrayList;

/** The text emoticon page: a tab per mood. */
public class EmoticonPanel extends BaseSmileyPanel<EmoticonCategory> {
    public EmoticonPanel(Context context, SmileyPadController controller) {
        super(context, SoftSmileyPadType.EMOTICON, controller);
    }

    @Override
    protected int getSpanCount() {
        return 3;
    }

    @Override
    protected EmoticonCategory[] getCategories() {
        return EmoticonCategory.values();
    }

    @Override
    protected ArrayList<SmileyItem> loadItems(EmoticonCategory category, int categoryIndex) {
        // Keys are looked up by the category's tag; null keys give an empty list, which shows the
        // placeholder.
        return EmotionPanel.toItems(EmoticonCategory.getKeys(category.getTag()));
    }
}
