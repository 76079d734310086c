/*
 * Product search request: the shared app and device fields plus the query.
 */
package com.daltedex.touchpal.commercial.network.request;

/**
 * Asks for the products that match a query.
 */
public class ShoppingSuggestionRequest extends AppConfigRequest {
    public final String query;

    public ShoppingSuggestionRequest(String query) {
        super();
        this.query = query;
    }
}
