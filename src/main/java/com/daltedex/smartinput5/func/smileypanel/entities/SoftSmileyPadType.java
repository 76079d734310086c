/*
 * Each tab is paired with the string resource of its title. The title saved for a tab is the
 * constant's name, so renaming a constant leaves an older saved value matching nothing.
 */
package com.daltedex.smartinput5.func.smileypanel.entities;

import com.emoji.keyboard.touchpal.vivo.R;

/**
 * The tabs of the smiley pad. A tab's title, its constant's name, is what setting 229 keeps for
 * the tab shown last; every page is laid out from the one page layout.
 */
public enum SoftSmileyPadType {
    EMOTION(R.string.smiley_tab_emotion),
    EMOTICON(R.string.smiley_tab_emoticon),
    AREMOJI(R.string.smiley_tab_aremoji),
    EMOJI_GIF(R.string.smiley_tab_gif),
    EMOJI_BOOMTEXT(R.string.smiley_tab_boomtext),
    EMOJI_ART(R.string.smiley_tab_emoji_art),
    STICKER(R.string.smiley_tab_sticker),
    EMOJI_DOWNLOAD(R.string.smiley_tab_download),
    RECENT(R.string.smiley_tab_recent);

    private final int mStringId;

    SoftSmileyPadType(int stringId) {
        mStringId = stringId;
    }

    public int getLayoutId() {
        // The same for every tab, whatever its constant.
        return R.layout.layout_smiley_page;
    }

    public int getStringId() {
        return mStringId;
    }

    public String getTitle() {
        return name();
    }

    /** The tab with that title, or null for none. */
    public static SoftSmileyPadType fromTitle(String title) {
        for (SoftSmileyPadType type : values()) {
            if (type.getTitle().equals(title)) {
                return type;
            }
        }
        return null;
    }
}
