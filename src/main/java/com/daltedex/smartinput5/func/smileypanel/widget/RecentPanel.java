/*
 * Shows the emoji manager's recent texts four to a row without tabs, building a fresh list on each
 * refresh so items typed since then show up.
 */
package com.daltedex.smartinput5.func.smileypanel.widget;

import android.content.Context;

import com.daltedex.smartinput5.func.smileypanel.category.EmojiCategory;
import com.daltedex.smartinput5.func.smileypanel.entities.SmileyItem;
import com.daltedex.smartinput5.func.smileypanel.entities.SoftSmileyPadType;

import java.util.ArrayList;

/** The items typed last from any page, newest first. */
public class RecentPanel extends BaseSmileyPanel<EmojiCategory> {
    public RecentPanel(Context context, SmileyPadController controller) {
        super(context, SoftSmileyPadType.RECENT, controller);
    }

    @Override
    protected int getSpanCount() {
        return 4;
    }

    @Override
    protected ArrayList<SmileyItem> loadItems(EmojiCategory category, int categoryIndex) {
        ArrayList<SmileyItem> items = new ArrayList<>();
        // Items keep the order getRecent returns; an empty list shows the placeholder.
        for (String text : getEmojiManager().getRecent()) {
            items.add(new SmileyItem(text));
        }
        return items;
    }
}
