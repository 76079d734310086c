package com.daltedex.smartinput5.func;

import android.content.Context;

import java.util.Collection;

/** The installed emoji packages and the keyboard's current one. */
public class EmojiManager extends AttachedPackageManager {
    EmojiManager(Context context) {
        super(context, TYPE_EMOJI);
    }

    public boolean isEmojiInstalled(String id) {
        return isInstalled(id);
    }

    /** An installed emoji package can be used. */
    public boolean isEmojiCompatible(String id) {
        return isInstalled(id);
    }

    /** The packages are read from their folder on each call, so there is nothing to refresh. */
    public void refreshEmoji(boolean force) {
    }

    public Collection<String> getInstalledEmojiIds() {
        return getInstalledIds();
    }

    public String getEmojiPackId() {
        return getCurrent();
    }

    /** source: where the choice was made, if anywhere in particular. */
    public void setEmojiEnabled(String id, String source) {
        setCurrent(id);
    }
}
