/*
 * One-method contract exposing the adapter's current rows, so a caller can map a position back to
 * its IOmniboxData.
 */
package com.daltedex.touchpal.commercial.suggestion.base;

import com.daltedex.touchpal.commercial.suggestion.data.base.IOmniboxData;

import java.util.List;

/**
 * The adapter of a suggestion list: the rows it shows, by position.
 */
public interface IOmniboxSuggestionAdapter {
    List<IOmniboxData> getData();
}
