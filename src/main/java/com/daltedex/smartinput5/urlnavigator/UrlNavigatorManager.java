/*
 * Decides whether the server's navigator page is newer than the local one and starts its download,
 * and holds the listeners that should reload it. One instance per application context owns the
 * shared preferences and the listener list. The update task reports each version it learns through
 * onVersionKnown.
 */
package com.daltedex.smartinput5.urlnavigator;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the navigator page up to date: a newer version than the local page, as the server gives it
 * (UrlNavigatorUpdateTask), is downloaded into UrlNavigatorFiles' folder (UrlDownloadTask), and
 * the listeners, the shown panels, load it. Pref LOCAL_FILE_VERSION holds the local page's version;
 * none is the bundled page, version 0.
 */
public class UrlNavigatorManager {
    static final String PREFERENCE_NAME = "url_navigator";
    static final String LOCAL_FILE_VERSION = "LOCAL_FILE_VERSION";

    public interface UrlNavigatorListener {
        void onUrlNavigatorUpdated();
    }

    private static UrlNavigatorManager sInstance;

    private final Context mContext;
    final SharedPreferences preferences;
    /**
     * Listeners are kept in the order they were added; a listener added twice is listed twice, and
     * remove drops one entry.
     */
    final List<UrlNavigatorListener> listeners = new ArrayList<>();

    private UrlNavigatorManager(Context context) {
        mContext = context;
        preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized UrlNavigatorManager getInstance(Context context) {
        Context app = context.getApplicationContext();
        // A different application context gets a fresh instance, whose listener list starts empty.
        if (sInstance == null || sInstance.mContext != app) {
            sInstance = new UrlNavigatorManager(app);
        }
        return sInstance;
    }

    /**
     * Null until getInstance(Context) has run once.
     */
    public static synchronized UrlNavigatorManager getInstance() {
        return sInstance;
    }

    public void addListener(UrlNavigatorListener listener) {
        listeners.add(listener);
    }

    public void removeListener(UrlNavigatorListener listener) {
        listeners.remove(listener);
    }

    /** The server's page is at url in the given version: a newer one than the local page is downloaded. */
    public void onVersionKnown(String url, String version) {
        try {
            // Versions compare as integers: server "12" against local "9" downloads, while "9"
            // against "9" returns.
            if (Integer.parseInt(version) <= Integer.parseInt(preferences.getString(LOCAL_FILE_VERSION, "0"))) {
                return;
            }
        } catch (NumberFormatException e) {
            // A version that is not a whole number, on either side, never starts a download.
            return;
        }
        new UrlDownloadTask(this, url, UrlNavigatorFiles.getFilePath(mContext), version).execute();
    }
}
