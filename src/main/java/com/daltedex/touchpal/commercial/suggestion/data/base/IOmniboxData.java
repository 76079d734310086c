package com.daltedex.touchpal.commercial.suggestion.data.base;

/**
 * One row of the omnibox's suggestions.
 */
public interface IOmniboxData {

    /**
     * Where a row comes from: the user's history or the server's suggestions, plain or with the
     * typed part highlighted.
     */
    enum DataType {
        HISTORY,
        HISTORY_V2,
        NORMAL,
        NORMAL_V2,
        NORMAL_HIGH_LIGHT,
        ORIGIN_HIGH_LIGHT
    }
}
