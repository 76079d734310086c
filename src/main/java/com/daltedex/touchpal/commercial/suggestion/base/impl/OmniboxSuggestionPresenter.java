/*
 * Feeds omnibox suggestions to a view by merging two streams that SuggestionTransformer builds
 * from the same query: search suggestions built with count, and omnibox data built with 1. Results
 * arrive on the main thread and are told apart by type. A SuggestionResponse is mapped to web
 * results, in the alternate form when DeviceInfo.isAlternateMode says so, and also reports its
 * response type. OmniboxSuggestionData is mapped on its own. Errors go to OmniboxErrorCallback.
 */
package com.daltedex.touchpal.commercial.suggestion.base.impl;

import com.daltedex.touchpal.commercial.network.response.OmniboxSuggestionData;
import com.daltedex.touchpal.commercial.network.response.SuggestionResponse;
import com.daltedex.touchpal.commercial.suggestion.base.SuggestionItem;
import com.daltedex.touchpal.commercial.suggestion.base.SuggestionPresenter;
import com.daltedex.touchpal.commercial.suggestion.data.SuggestionMapper;
import com.daltedex.touchpal.commercial.suggestion.data.base.IOmniboxData;
import com.daltedex.touchpal.commercial.suggestion.transform.SuggestionTransformer;
import com.daltedex.touchpal.commercial.utils.DeviceInfo;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

public class OmniboxSuggestionPresenter implements SuggestionPresenter {
    public static final int DEFAULT_COUNT = 8;
    protected CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Read by OmniboxErrorCallback as well as by this class.
     */
    public SuggestionItem view;

    public OmniboxSuggestionPresenter(SuggestionItem view) {
        this.view = view;
    }

    /**
     * After dispose the composite disposes anything added later, so onQueryChanged no longer
     * delivers results.
     */
    public void release() {
        if (disposables == null || disposables.isDisposed()) {
            return;
        }
        disposables.dispose();
    }

    @Override
    public void onQueryChanged(String newInput) {
        onQueryChanged(newInput, DEFAULT_COUNT);
    }

    @Override
    public void onQueryChanged(String query, int count) {
        // An error in either source ends the merged stream and goes to OmniboxErrorCallback, so
        // later results from the other source are lost too. A newer query cancels the older one's
        // requests, so their late results do not replace its own.
        disposables.clear();
        disposables.add(Observable.merge(
                Observable.just(query)
                        .compose(SuggestionTransformer.searchSuggestions(count)),
                Observable.just(query)
                        .compose(SuggestionTransformer.omniboxData(1)))

                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    if (view == null) {
                        return;
                    }

                    // Both sources call showSuggestions, once for each emission, in the order
                    // their results arrive.
                    if (data instanceof SuggestionResponse<?>) {
                        // The response data is cast to a raw List before mapping, because its
                        // element type is not known here.
                        List<IOmniboxData> list = DeviceInfo.isAlternateMode() ? SuggestionMapper.mapWebResultsAlternate(
                                (List) ((SuggestionResponse<?>) data).getData())
                                : SuggestionMapper.mapWebResults(
                                (List) ((SuggestionResponse<?>) data).getData());
                        view.showSuggestions(list);
                        view.showResponseType(((SuggestionResponse<?>) data).getResponseType());
                    } else if (data instanceof OmniboxSuggestionData) {
                        OmniboxSuggestionData omniboxData = (OmniboxSuggestionData) data;

                        view.showSuggestions(SuggestionMapper.fromOmniboxData(omniboxData));
                    }
                }, new OmniboxErrorCallback(this)));
    }

    /**
     * Passes a chosen item to the view together with the query it was chosen for; nothing happens
     * when there is no view.
     */
    public void onItemSelected(String query, IOmniboxData item) {
        if (view != null) {
            view.onItemSelected(query, item);
        }
    }
}
