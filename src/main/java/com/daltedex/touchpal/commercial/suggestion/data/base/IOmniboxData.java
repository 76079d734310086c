/*
 * Defines a suggestion row: its text, the page it opens, its DataType and a one-time shown flag,
 * with visibility measurement inherited from IVisibility. SuggestionMapper builds OmniboxItem rows
 * against it, and merge orders them by DataType.
 */
package com.daltedex.touchpal.commercial.suggestion.data.base;

/**
 * One row of the omnibox's suggestions: its text, the page it opens ("" for a text to search) and
 * where it comes from. A row is counted as shown once.
 */
public interface IOmniboxData extends IVisibility {

    String getTitle();

    String getLink();

    DataType getType();

    /**
     * True until markShown.
     */
    boolean shouldTrackShow();

    void markShown();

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
