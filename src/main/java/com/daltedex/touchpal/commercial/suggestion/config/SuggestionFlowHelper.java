package com.daltedex.touchpal.commercial.suggestion.config;

import com.daltedex.touchpal.commercial.core.CommercialManager;

/**
 * Shows the current host's suggestions when they start, and hides them when they stop.
 */
public class SuggestionFlowHelper {
    public static void onStart() {
        CommercialManager.getInstance().getHost().show();
    }

    public static void onStop() {
        CommercialManager.getInstance().getHost().hide();
    }
}
