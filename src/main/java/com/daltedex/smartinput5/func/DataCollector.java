/*
 * Holds a flag and a set of app ids read from two settings; refreshBlacklist replaces both
 * together under the object's lock.
 */
package com.daltedex.smartinput5.func;

import com.daltedex.smartinput5.engine.Settings;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.HashSet;
import java.util.Set;

/**
 * What the collection of typing data for the app's statistics obeys: bool setting 649 turns it on,
 * and string setting 645 (a JSON array) names the apps it never collects in. The collection itself
 * is not in the tree.
 */
public class DataCollector {
    private boolean mEnabled;
    private final Set<String> mBlacklist = new HashSet<>();

    /** Reads the config again after it changed. */
    public synchronized void refreshBlacklist() {
        mEnabled = Settings.getInstance().getBoolSetting(649);
        // Cleared before parsing, so ids from an earlier config never linger.
        mBlacklist.clear();
        try {
            JSONArray apps = new JSONArray(Settings.getInstance().getStringSetting(645));
            for (int i = 0; i < apps.length(); i++) {
                mBlacklist.add(apps.getString(i));
            }
        } catch (JSONException e) {
            // If the setting is not a JSON array of strings, the trace is printed and only the ids
            // read before the failure stay listed.
            ThrowableExtension.printStackTrace(e);
        }
    }
}
