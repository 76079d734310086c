/*
 * Shows the emoji art strings from a resource array as two-column cards with no category tabs,
 * each card given a background from SmileyDrawables.
 */
package com.daltedex.smartinput5.func.smileypanel.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.daltedex.smartinput5.func.smileypanel.adapter.EmojiAdapter;
import com.daltedex.smartinput5.func.smileypanel.category.EmojiCategory;
import com.daltedex.smartinput5.func.smileypanel.entities.SmileyItem;
import com.daltedex.smartinput5.func.smileypanel.entities.SoftSmileyPadType;
import com.emoji.keyboard.touchpal.vivo.R;

import java.util.ArrayList;

/** Pictures drawn with emoji, each on a card, typed whole. */
public class EmojiArtPanel extends BaseSmileyPanel<EmojiCategory> {
    public EmojiArtPanel(Context context, SmileyPadController controller) {
        super(context, SoftSmileyPadType.EMOJI_ART, controller);
    }

    @Override
    protected int getSpanCount() {
        return 2;
    }

    @Override
    protected EmojiAdapter createAdapter() {
        // The card background is built as each item view is created, so it follows the layout info
        // at that moment rather than at construction.
        return new EmojiAdapter(getThemedContext()) {
            @Override
            protected View createItemView(ViewGroup parent, int viewType) {
                View card = super.createItemView(parent, viewType);
                card.setBackground(SmileyDrawables.createArtCardBackground(context, getLayoutInfo()));
                return card;
            }
        };
    }

    @Override
    protected ArrayList<SmileyItem> loadItems(EmojiCategory category, int categoryIndex) {
        // Ignores the null category and rereads the array on every refresh, returning a new list
        // each time.
        ArrayList<SmileyItem> items = new ArrayList<>();
        for (String art : resources.getStringArray(R.array.emoji_art)) {
            items.add(new SmileyItem(art));
        }
        return items;
    }

    @Override
    protected void onLayoutChanged() {
        // Example: a pad height of 600 gives cards 300 high and 37.5 as the second size.
        int height = getPadHeight() / 2;
        adapter.setItemSize(height, height / 8f);
    }
}
