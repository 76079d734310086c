/*
 * Provides RxJava transformers that turn a stream of typed queries into requests through the
 * shared suggestion API. Each query is trimmed and blank ones are dropped before a request runs on
 * the io scheduler. flatMap lets requests overlap, so replies arrive in the order they finish. A
 * thrown network error is not mapped and ends the stream through the subscriber's onError.
 */
package com.daltedex.touchpal.commercial.suggestion.transform;

import com.daltedex.touchpal.commercial.network.NetworkServices;
import com.daltedex.touchpal.commercial.network.response.ApiResponse;
import com.daltedex.touchpal.commercial.network.response.OmniboxSuggestionData;
import com.daltedex.touchpal.commercial.network.response.SuggestionResponse;

import java.util.Collections;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.schedulers.Schedulers;

/**
 * Turns queries into the web search server's answers. Queries are trimmed, and blank ones are not
 * asked.
 */
public final class SuggestionTransformer {

    private SuggestionTransformer() {
    }

    /**
     * Up to count web suggestions per query; a reply with a code other than 0 gives SERVER_ERROR
     * and no suggestions.
     */
    public static ObservableTransformer<String, SuggestionResponse<List<String>>> searchSuggestions(int count) {
        // Example: " shoes " asks for "shoes". Code 0 with a list gives NORMAL; code 0 with null
        // data, or any other code, gives SERVER_ERROR with an empty list. Each response carries
        // its query, so a late reply for an older query can be recognised.
        return upstream -> upstream
                .map(String::trim)
                .filter(query -> !query.isEmpty())
                .flatMap(query -> NetworkServices.getInstance().getSuggestionApi()
                        .getWebSuggestions(query, count)
                        .subscribeOn(Schedulers.io())
                        .map((ApiResponse<List<String>> response) -> response.getCode() == 0 && response.getData() != null
                                ? new SuggestionResponse<>(SuggestionResponse.ResponseType.NORMAL, response.getData(), query)
                                : new SuggestionResponse<>(SuggestionResponse.ResponseType.SERVER_ERROR,
                                        Collections.<String>emptyList(), query)));
    }

    /**
     * The omnibox's site for each query; nothing when the server has none.
     */
    public static ObservableTransformer<String, OmniboxSuggestionData> omniboxData(int count) {
        // Replies with a nonzero code or null data are dropped without any signal, and what passes
        // carries only the data, not the query it answers.
        return upstream -> upstream
                .map(String::trim)
                .filter(query -> !query.isEmpty())
                .flatMap(query -> NetworkServices.getInstance().getSuggestionApi()
                        .getOmniboxData(query, count)
                        .subscribeOn(Schedulers.io())
                        .filter(response -> response.getCode() == 0 && response.getData() != null)
                        .map(ApiResponse::getData));
    }
}
