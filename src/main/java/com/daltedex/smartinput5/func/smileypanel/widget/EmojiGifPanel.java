package com.daltedex.smartinput5.func.smileypanel.widget;

import android.content.Context;

import com.daltedex.smartinput5.func.smileypanel.category.EmojiGifNoSearchCategory;
import com.daltedex.smartinput5.func.smileypanel.entities.SoftSmileyPadType;

/** The GIF page without search: its tabs are recent, trending and reactions. */
public class EmojiGifPanel extends BaseSmileyPanel<EmojiGifNoSearchCategory> {
    public EmojiGifPanel(Context context, SmileyPadController controller) {
        super(context, SoftSmileyPadType.EMOJI_GIF, controller);
    }

    @Override
    protected EmojiGifNoSearchCategory[] createCategories() {
        return EmojiGifNoSearchCategory.values();
    }
}
