package com.daltedex.smartinput5.func.smileypanel.widget;

import android.content.Context;

import com.daltedex.smartinput5.func.smileypanel.category.EmojiCategory;
import com.daltedex.smartinput5.func.smileypanel.entities.SoftSmileyPadType;

/** The sticker page. */
public class StickerPanel extends BaseSmileyPanel<EmojiCategory> {
    public StickerPanel(Context context, SmileyPadController controller) {
        super(context, SoftSmileyPadType.STICKER, controller);
    }
}
