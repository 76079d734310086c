/*
 * Watches a RecyclerView driven by a LinearLayoutManager and marks suggestion items as shown once
 * enough of each is on screen. start subscribes to scroll events and waits until scrolling has
 * paused for 200 ms. It then checks each visible position on a computation thread. Items that
 * track showing and are more than 50 percent visible get markShown and are passed, with their
 * position, to the optional listener.
 */
package com.daltedex.touchpal.commercial.suggestion.config;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.daltedex.touchpal.commercial.suggestion.base.IOmniboxSuggestionAdapter;
import com.daltedex.touchpal.commercial.suggestion.data.base.IOmniboxData;
import com.daltedex.touchpal.commercial.suggestion.data.base.IVisibility;
import com.jakewharton.rxbinding2.support.v7.widget.RxRecyclerView;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * This class will watch the child visible situation of recyclerview.
 */
public class RecyclerVisibilityWatcher extends SuggestionVisibilityWatcher<RecyclerView, LinearLayoutManager, IOmniboxSuggestionAdapter> {

    private Listener listener;
    private IVisibility.Orientation orientation;
    private CompositeDisposable disposables = new CompositeDisposable();

    public RecyclerVisibilityWatcher(@NonNull RecyclerView recyclerView, @NonNull LinearLayoutManager layoutManager, @NonNull IOmniboxSuggestionAdapter adapter) {
        super(recyclerView, layoutManager, adapter);
        // Fixed at construction from the layout manager, so a later change of its orientation is
        // not picked up.
        this.orientation = layoutManager.getOrientation() == LinearLayoutManager.HORIZONTAL ? IVisibility.Orientation.HORIZONTAL : IVisibility.Orientation.VERTICAL;
    }

    @Override
    public void start() {
        start(null);
    }

    @Override
    public void start(Listener listener) {
        this.listener = listener;

        // Debounce turns a burst of scroll events into one check, 200 ms after the last event; the
        // subscription is kept in disposables.
        disposables.add(RxRecyclerView.scrollEvents(recyclerView)
                .debounce(200, TimeUnit.MILLISECONDS)
                .observeOn(Schedulers.computation())
                .subscribe(event -> checkVisibleItems(), new IgnoreErrorSubscriber(this)));

    }

    private void checkVisibleItems() {
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        List<IOmniboxData> dataList = adapter.getData();
        for (int i = first; i <= last; i++) {
            // The visible range can reach past the adapter data, so the loop stops at the first
            // index that has no data.
            if (i >= dataList.size()) {
                return;
            }
            IOmniboxData data = dataList.get(i);
            if (data.shouldTrackShow()) {
                RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(i);
                // Positions without a bound holder are skipped; markShown runs before the listener
                // is told.
                if (holder != null && isVisibleEnough(data.getVisiblePercent(holder.itemView, orientation))) {
                    data.markShown();
                    if (listener != null) {
                        listener.onVisible(data, i);
                    }
                }
            }
        }
    }

    /**
     * Strict bound: a percent of exactly 50 does not count, 51 does.
     */
    private static final int VISIBLE_THRESHOLD = 50;

    private boolean isVisibleEnough(float visibility) {
        return visibility > VISIBLE_THRESHOLD;
    }

}
