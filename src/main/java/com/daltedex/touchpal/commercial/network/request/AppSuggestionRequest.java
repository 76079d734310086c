/*
 * App search request: the shared app and device fields plus the user's query.
 */
package com.daltedex.touchpal.commercial.network.request;

/**
 * Asks for the apps that match a query; an empty query asks for the default list.
 */
public class AppSuggestionRequest extends AppConfigRequest {
    public final String query;

    public AppSuggestionRequest(String query) {
        super();
        this.query = query;
    }
}
