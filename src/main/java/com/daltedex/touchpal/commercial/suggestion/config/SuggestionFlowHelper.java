package com.daltedex.touchpal.commercial.suggestion.config;

import com.daltedex.touchpal.commercial.core.CommercialManager;

/**
 * Forwards suggestion start and stop events to the suggestion listener of the current host.
 */
public class SuggestionFlowHelper {
    public static void onStart() {
        CommercialManager.getInstance().getHost().getSuggestionListener().onSuggestionStart();
    }

    public static void onStop() {
        CommercialManager.getInstance().getHost().getSuggestionListener().onSuggestionStop();
    }
}
