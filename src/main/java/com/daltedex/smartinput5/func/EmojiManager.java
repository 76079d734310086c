/*
 * Recent items live as one string in their own preferences file; they are split on read and joined
 * on write, and every call goes to the preferences afresh. The package methods only give the
 * inherited installed and current methods emoji names.
 */
package com.daltedex.smartinput5.func;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * The smiley items typed last, newest first, kept across starts; and the installed emoji packages
 * and the keyboard's current one.
 */
public class EmojiManager extends AttachedPackageManager {
    private static final String PREFERENCE_NAME = "smiley_recent";
    private static final String KEY_RECENT = "recent";
    /** Items may hold line breaks (emoji art), so they are kept apart by the record separator. */
    private static final String SEPARATOR = "\u001e";
    private static final int MAX_RECENT = 32;

    private final SharedPreferences mPreferences;

    public EmojiManager(Context context) {
        super(context, TYPE_EMOJI);
        mPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public List<String> getRecent() {
        String stored = mPreferences.getString(KEY_RECENT, "");
        // Empty storage gives an empty list rather than a list with one empty item, because
        // splitting "" would give [""]; the list is a new copy that callers may change.
        return TextUtils.isEmpty(stored) ? new ArrayList<String>()
                : new ArrayList<>(Arrays.asList(stored.split(SEPARATOR)));
    }

    /** Puts the item first, once, dropping the oldest past MAX_RECENT. */
    public void addRecent(String text) {
        List<String> recent = getRecent();
        // Removing any existing copy first keeps each item once: adding "a" to [b, a] gives [a,
        // b].
        recent.remove(text);
        recent.add(0, text);
        // With 32 items kept, a new item makes 33, and the last one goes.
        while (recent.size() > MAX_RECENT) {
            recent.remove(recent.size() - 1);
        }
        // apply writes in the background, but a following getRecent already sees the new list.
        mPreferences.edit().putString(KEY_RECENT, TextUtils.join(SEPARATOR, recent)).apply();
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
