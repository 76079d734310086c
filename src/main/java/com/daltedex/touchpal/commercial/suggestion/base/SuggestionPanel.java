/*
 * Lifecycle and paging contract with no state of its own; implementations keep the current page.
 */
package com.daltedex.touchpal.commercial.suggestion.base;

/**
 * The paged suggestion panel the host shows above the keyboard.
 */
public interface SuggestionPanel {
    void open();

    void close();

    void next();

    void previous();

    boolean hasNext();

    void reset();
}
