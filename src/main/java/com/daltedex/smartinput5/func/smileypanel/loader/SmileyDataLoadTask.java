/*
 * Builds the people tab's emoji list once off the main thread and discards it, then marks the data
 * ready on the main thread, so ready is set only after that build finishes.
 */
package com.daltedex.smartinput5.func.smileypanel.loader;

import android.content.Context;
import android.os.AsyncTask;

import com.daltedex.smartinput5.func.smileypanel.emoji.selected.SelectedCategory;
import com.daltedex.smartinput5.plugin.PluginStatus;

/** Loads the emoji tables in the background, then marks the smiley data ready. */
public class SmileyDataLoadTask extends AsyncTask<Void, Void, Void> {
    public SmileyDataLoadTask(Context context) {
    }

    @Override
    protected Void doInBackground(Void... params) {
        SelectedCategory.people.getKeys();
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        PluginStatus.setDataReady(true);
    }
}
