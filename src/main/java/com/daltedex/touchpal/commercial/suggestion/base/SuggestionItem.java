/*
 * View contract. showSuggestions replaces the rows shown, showResponseType reports how the reply
 * came, and onItemSelected passes the query together with the row that was picked.
 */
package com.daltedex.touchpal.commercial.suggestion.base;

import com.daltedex.touchpal.commercial.network.response.SuggestionResponse;
import com.daltedex.touchpal.commercial.suggestion.data.base.IOmniboxData;

import java.util.List;

/**
 * A view that shows suggestions; the host receives one through ViewHost.showCandidate.
 */
public interface SuggestionItem {
    /**
     * Null clears what is shown.
     */
    void showSuggestions(List<IOmniboxData> suggestions);

    void showResponseType(SuggestionResponse.ResponseType type);

    void onItemSelected(String query, IOmniboxData item);
}
