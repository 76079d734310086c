package com.daltedex.touchpal.commercial.suggestion.base;

/**
 * A view that shows suggestions; the host receives one through ViewHost.showCandidate.
 */
public interface SuggestionItem {
}
