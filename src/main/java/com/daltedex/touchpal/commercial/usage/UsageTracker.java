/*
 * Singleton that turns engine-picker outcomes and launched searches into usage events through
 * UsageReporter, each with a fresh parameter map of the engine code and name plus a result code.
 * It also asks the host's search panel controller to send the shows it has counted.
 */
package com.daltedex.touchpal.commercial.usage;

import com.daltedex.touchpal.commercial.core.CommercialManager;
import com.daltedex.touchpal.commercial.suggestion.config.SearchPanelController;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Reports what became of the search-engine choice and of the searches launched, and the shows of
 * the suggestion session. The search (launch info) itself is not sent.
 */
public class UsageTracker {

    private UsageTracker() {
    }

    public static UsageTracker getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Result "0": the picker's cancel button, "1": confirmed, "2": dismissed.
     */
    public void recordEngineSelection(String launchInfo, String code, String name, String result) {
        // The codes go in as the caller gives them; nothing here checks them against the
        // documented values.
        Map<String, Serializable> params = new HashMap<>();
        params.put("gos_engine_code", code);
        params.put("gos_engine_name", name);
        params.put("gos_select_result", result);
        UsageReporter.report("gos_engine_select", params);
    }

    /**
     * Result "0": searched with the engine eid, "1": without one as chosen, "2": without one
     * after a cancel.
     */
    public void recordGosResult(String launchInfo, String result, String eid, String code, String name) {
        Map<String, Serializable> params = new HashMap<>();
        params.put("gos_result", result);
        params.put("gos_engine_eid", eid);
        params.put("gos_engine_code", code);
        params.put("gos_engine_name", name);
        // Sent under the event name gos_launch, apart from the picker's gos_engine_select, so the
        // two outcomes are counted separately.
        UsageReporter.report("gos_launch", params);
    }

    /**
     * Sends the omnibox shows counted by the host's search panel controller, if there is one.
     * OmniboxStats sends nothing when nothing was counted.
     */
    public void flush() {
        // A host without a controller yields null here, and then no shows are sent.
        SearchPanelController controller = CommercialManager.getInstance().getHost().getController();
        if (controller != null) {
            controller.getUsageHelper().reportShow();
        }
    }

    private static class Holder {
        private static final UsageTracker INSTANCE = new UsageTracker();
    }
}
