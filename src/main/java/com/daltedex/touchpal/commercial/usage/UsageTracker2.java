package com.daltedex.touchpal.commercial.usage;

import com.daltedex.touchpal.commercial.core.CommercialManager;
import com.daltedex.touchpal.commercial.suggestion.config.SearchPanelController;

/**
 * Tracks the shows of the suggestion session; flush sends what was counted.
 */
public class UsageTracker2 {

    private UsageTracker2() {
    }

    public static UsageTracker2 getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Sends the omnibox shows counted by the host's search panel controller, if there is one.
     * OmniboxStats sends nothing when nothing was counted.
     */
    public void flush() {
        SearchPanelController controller = CommercialManager.getInstance().getHost().getController();
        if (controller != null) {
            controller.getUsageHelper().reportShow();
        }
    }

    private static class Holder {
        private static final UsageTracker2 INSTANCE = new UsageTracker2();
    }
}
