/*
 * Chooses one of three paths for a query: the saved engine's link, the engine picker through
 * OnePixelActivity, or the host's search without an engine. launch reads the saved eid from the
 * panel store and resolves it through GosConfigManager, so an eid the current config no longer
 * resolves counts as no choice. launchWithEngine repeats that lookup itself, so it can be called
 * directly and still falls back. Both fallbacks go to the host settings' launchWithoutEngine.
 */
package com.daltedex.touchpal.commercial.suggestion.config;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.daltedex.touchpal.commercial.core.CommercialManager;
import com.daltedex.touchpal.commercial.core.PanelState;
import com.daltedex.touchpal.commercial.network.response.GosConfigResponse;
import com.daltedex.touchpal.commercial.suggestion.widget.OnePixelActivity;
import com.daltedex.touchpal.commercial.usage.UsageTracker;

import java.util.List;

/**
 * Starts the searches the user asks for, with the search engine of their choice. The choice is
 * kept in the panel store (gos_engine_eid; gos_no_engine when they chose none).
 */
public class GosLauncher {

    private GosLauncher() {
    }

    public static GosLauncher getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * With a chosen engine the search goes to it. Without one, the engine picker comes first
     * while the engine config asks for a choice, the user has not declined one, and has cancelled
     * it fewer than userFreq times; otherwise the host searches without an engine.
     */
    public void launch(String query) {
        PanelState panel = CommercialManager.getInstance().getPanel();
        GosConfigManager config = GosConfigManager.getInstance();
        List<GosConfigResponse.EngineConfig> engines = config.getEngineItems();
        // Only an eid that findEngine resolves goes straight to the engine.
        if (config.findEngine(panel.getString("gos_engine_eid", "")) != null) {
            launchWithEngine(query);
        } else if (config.isShouldOpen() && !config.isCancelled() && engines != null && !engines.isEmpty()
                && !panel.getBoolean("gos_no_engine", false)
                && (config.getUserFreq() <= 0 || panel.getInt("gos_cancel_freq", 0) < config.getUserFreq())) {
            // Reached when the config asks for a choice, the user has neither declined nor
            // cancelled too often, and engines exist. A userFreq of 0 or less lifts the cancel
            // limit; for example, userFreq 3 allows the picker while gos_cancel_freq is 0, 1 or 2.
            OnePixelActivity.start(CommercialManager.getInstance().getContext(), query, false);
        } else {
            // Also taken when the engine list is null or empty, so a missing engine config still
            // gets a search.
            CommercialManager.getInstance().getSettings().launchWithoutEngine(query);
        }
    }

    /**
     * Opens the chosen engine's link for the query; without a known chosen engine the host
     * searches without one.
     */
    public void launchWithEngine(String query) {
        String eid = CommercialManager.getInstance().getPanel().getString("gos_engine_eid", "");
        GosConfigResponse.EngineConfig engine = GosConfigManager.getInstance().findEngine(eid);
        if (engine == null) {
            CommercialManager.getInstance().getSettings().launchWithoutEngine(query);
            return;
        }
        open(CommercialManager.getInstance().getContext(), engine.link, query);
        // Logged after startActivity returns, so a launch that throws records no result; "0" is
        // passed as the second argument.
        UsageTracker.getInstance().recordGosResult(query, "0", engine.eid, engine.code, engine.name);
    }

    /**
     * Views the link the template makes, the URL-encoded query standing for %s; nothing without a
     * template.
     */
    public static void open(Context context, String template, String query) {
        // An empty or null template does nothing: no activity starts and no error is raised.
        if (TextUtils.isEmpty(template)) {
            return;
        }
        // The query is encoded before substitution, so its spaces or & can't break the link. For
        // example, a template ending in q=%s with the query "a b" gives q=a%20b. A null query
        // becomes empty, and every %s is replaced.
        Uri uri = Uri.parse(template.replace("%s", Uri.encode(query == null ? "" : query)));
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the context is not an Activity.
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    private static class Holder {
        private static final GosLauncher INSTANCE = new GosLauncher();
    }
}
