/*
 * Read-only pair whose private fields are filled from a reply; there are no setters. It is
 * Serializable so instances can be written with Java serialization, and ShoppingActivityData.Entry
 * extends it.
 */
package com.daltedex.touchpal.commercial.network.response;

import java.io.Serializable;

/**
 * A title and the page it opens: the one site the omnibox server finds for a query, shown above
 * the web suggestions (a null title when there is none), and the shopping servers' products and
 * sales.
 */
public class OmniboxSuggestionData implements Serializable {
    private String title;
    private String link;

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }
}
