/*
 * Base type for watchers that report suggestion items becoming visible in a RecyclerView; it keeps
 * the view, its layout manager and its adapter for subclasses.
 */
package com.daltedex.touchpal.commercial.suggestion.config;

import android.support.v7.widget.RecyclerView;

import com.daltedex.touchpal.commercial.suggestion.base.IOmniboxSuggestionAdapter;
import com.daltedex.touchpal.commercial.suggestion.data.base.IOmniboxData;

public abstract class SuggestionVisibilityWatcher<T1 extends RecyclerView, T2 extends RecyclerView.LayoutManager, T3 extends IOmniboxSuggestionAdapter> {

    protected T1 recyclerView;
    protected T2 layoutManager;
    protected T3 adapter;

    public SuggestionVisibilityWatcher(T1 recyclerView, T2 layoutManager, T3 adapter) {
        this.layoutManager = layoutManager;
        this.recyclerView = recyclerView;
        this.adapter = adapter;
    }

    /**
     * Called with the item and its adapter position once the item counts as visible.
     */
    public interface Listener {
        void onVisible(IOmniboxData data, int position);
    }

    public abstract void start(Listener listener);

    public abstract void start();
}
