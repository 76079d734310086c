package com.daltedex.smartinput5.func.smileypanel.widget;

import android.content.Context;

import com.daltedex.smartinput5.func.smileypanel.category.EmojiGifCategory;
import com.daltedex.smartinput5.func.smileypanel.entities.SoftSmileyPadType;

/** The GIF page with search: its tabs are search, recent, trending and reactions. */
public class EmojiGifSearchPanel extends BaseSmileyPanel<EmojiGifCategory> {
    public EmojiGifSearchPanel(Context context, SmileyPadController controller) {
        super(context, SoftSmileyPadType.EMOJI_GIF, controller);
    }

    @Override
    protected EmojiGifCategory[] createCategories() {
        return EmojiGifCategory.values();
    }
}
