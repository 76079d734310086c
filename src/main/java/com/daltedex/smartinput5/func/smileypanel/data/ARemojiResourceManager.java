/*
 * Maps category strings to characters for the AR page and reports installs to one callback. Every
 * character counts as present: nothing is ever downloading or in need of a download, and download
 * reports the install straight away. The manager holds a single callback, and setCallback replaces
 * it.
 */
package com.daltedex.smartinput5.func.smileypanel.data;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * The AR characters, named "<prefix>keyboard_aremoji_<name>". They all come with the app, so
 * none is downloaded; a download asked for installs the character at once.
 */
public class ARemojiResourceManager {
    public interface ARemojiRecordingCallback {
        void onEmojiUpdated(String emojiItem);

        void onEmojiInstalled(String emojiItem);
    }

    private static final String NAME_MARK = "keyboard_aremoji_";
    private static ARemojiResourceManager sInstance;

    private final Map<String, ARemojiModelInfo> models = new HashMap<>();
    private ARemojiRecordingCallback callback;

    /**
     * Created on the first call and shared afterwards; the method is synchronized, so two threads
     * calling at once get the same instance.
     */
    public static synchronized ARemojiResourceManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ARemojiResourceManager();
        }
        return sInstance;
    }

    /** The character's short name, e.g. "tiger"; "" for none. */
    public String getResourceName(String category) {
        // lastIndexOf finds the mark's last occurrence, so "<package>.keyboard_aremoji_deer" gives
        // "deer"; a null or unmarked string gives "".
        int mark = category == null ? -1 : category.lastIndexOf(NAME_MARK);
        return mark < 0 ? "" : category.substring(mark + NAME_MARK.length());
    }

    public ARemojiModelInfo getModelInfo(String category) {
        return models.get(category);
    }

    public void setCallback(ARemojiRecordingCallback callback) {
        this.callback = callback;
    }

    public boolean isDownloading(String category) {
        return false;
    }

    public boolean needsDownload(String category) {
        return false;
    }

    /**
     * The callback runs at once on the calling thread, before download returns.
     */
    public void download(String category) {
        if (callback != null) {
            callback.onEmojiInstalled(category);
        }
    }

    /**
     * After this call, download reports to no one until a callback is set again.
     */
    public void release() {
        callback = null;
    }
}
