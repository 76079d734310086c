/*
 * Builds the visibility watcher that matches a RecyclerView's layout manager; only
 * LinearLayoutManager and its subclasses are accepted.
 */
package com.daltedex.touchpal.commercial.suggestion.config;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.daltedex.touchpal.commercial.suggestion.base.IOmniboxSuggestionAdapter;

/**
 * This class will perform the factory method for current supported LayoutManager.
 */
public class VisibilityWatcherFactory {

    private VisibilityWatcherFactory() {
    }

    public static SuggestionVisibilityWatcher create(RecyclerView recyclerView, RecyclerView.LayoutManager manager, IOmniboxSuggestionAdapter adapter) {
        // Any other layout manager, null included, fails at once with IllegalArgumentException
        // instead of returning a watcher.
        if (!(manager instanceof LinearLayoutManager)) {
            throw new IllegalArgumentException("current just support linearlayoutmanager, will support others in the future");
        }
        return new RecyclerVisibilityWatcher(recyclerView, ((LinearLayoutManager) manager), adapter);
    }
}
