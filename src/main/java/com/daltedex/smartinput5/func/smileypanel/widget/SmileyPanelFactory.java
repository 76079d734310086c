/*
 * Maps a SoftSmileyPadType to a newly created panel page, giving every panel the same context and
 * controller. The GIF type chooses between the search panel and the plain GIF panel based on the
 * ENABLE_GIF_SEARCH setting, which defaults to true. Any type without a case gets null, so callers
 * must be ready for no panel.
 */
package com.daltedex.smartinput5.func.smileypanel.widget;

import android.content.Context;

import com.daltedex.smartinput5.configuration.ConfigurationManager;
import com.daltedex.smartinput5.configuration.ConfigurationType;
import com.daltedex.smartinput5.func.smileypanel.entities.SoftSmileyPadType;

public class SmileyPanelFactory {

    public static SmileyPanelPage createPanel(Context context, SoftSmileyPadType type, SmileyPadController
            smileyPadController) {
        switch (type) {
            case EMOTION:
                return new EmotionPanel(context, smileyPadController);
            case EMOTICON:
                return new EmoticonPanel(context, smileyPadController);
            case AREMOJI:
                return new ARemojiPanel(context, smileyPadController);
            case EMOJI_GIF:
                // The setting is read on each call, so a change takes effect for the next GIF
                // panel created, not for panels that already exist.
                if (ConfigurationManager.getInstance(context).getBoolean(ConfigurationType.ENABLE_GIF_SEARCH, true)) {
                    return new EmojiGifSearchPanel(context, smileyPadController);
                }
                return new EmojiGifPanel(context, smileyPadController);
            case EMOJI_BOOMTEXT:
                return new EmojiBoomTextPanel(context, smileyPadController);
            case EMOJI_ART:
                return new EmojiArtPanel(context, smileyPadController);
            case STICKER:
                return new StickerPanel(context, smileyPadController);
            case EMOJI_DOWNLOAD:
                return new SmileyDownloadPanel(context, smileyPadController);
            case RECENT:
                return new RecentPanel(context, smileyPadController);
            // Unmapped types return null rather than throwing, so a new pad type needs its own
            // case here to get a panel.
            default:
                return null;
        }
    }


}
