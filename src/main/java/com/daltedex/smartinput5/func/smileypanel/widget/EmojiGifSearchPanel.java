/*
 * Reuses EmojiGifPanel's loading with the EmojiGifCategory tabs, whose search tab sends the last
 * typed word to the presenter.
 */
package com.daltedex.smartinput5.func.smileypanel.widget;

import android.content.Context;

import com.daltedex.smartinput5.func.smileypanel.adapter.EmojiAdapter;
import com.daltedex.smartinput5.func.smileypanel.category.EmojiCategory;
import com.daltedex.smartinput5.func.smileypanel.category.EmojiGifCategory;

/**
 * The GIF page with search: its tabs are search, recent, trending and reactions. The search tab
 * lists the GIFs of the word typed last.
 */
public class EmojiGifSearchPanel extends EmojiGifPanel {
    public EmojiGifSearchPanel(Context context, SmileyPadController controller) {
        super(context, controller);
    }

    @Override
    protected EmojiCategory[] getCategories() {
        return EmojiGifCategory.values();
    }

    @Override
    protected EmojiAdapter createAdapter() {
        return new SearchGifAdapter(getThemedContext());
    }

    /**
     * Adds nothing to GifAdapter; the search page simply gets an adapter of its own type.
     */
    public static class SearchGifAdapter extends GifAdapter {
        public SearchGifAdapter(Context context) {
            super(context);
        }
    }
}
