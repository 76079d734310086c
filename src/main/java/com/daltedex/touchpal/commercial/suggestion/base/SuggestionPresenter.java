/*
 * Two entry points for the same change of text; the one-argument form leaves the count to the
 * implementation.
 */
package com.daltedex.touchpal.commercial.suggestion.base;

/**
 * Turns the text the user typed into suggestions for its view.
 */
public interface SuggestionPresenter {
    void onQueryChanged(String query);

    /**
     * At most count suggestions are asked for.
     */
    void onQueryChanged(String query, int count);
}
