/*
 * Reuses OmniboxSuggestionData for each product, so a product has the same title and link fields
 * as the omnibox site.
 */
package com.daltedex.touchpal.commercial.network.response;

import java.util.List;

/**
 * Products the shopping server suggests for a query, each a title and its page.
 */
public class ShoppingSuggestionData {
    private List<OmniboxSuggestionData> suggestions;

    public List<OmniboxSuggestionData> getSuggestions() {
        return suggestions;
    }
}
