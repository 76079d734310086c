/*
 * Collects omnibox suggestion usage and sends it through UsageReporter as parameter maps.
 * recordShow counts shown suggestions and remembers their type until reportShow sends the count
 * and resets it. prepareFbs, reportFbsShow and reportFbsClick share the rk value read from the
 * cache, which reportFbsShow clears. Each report adds the public error flag as 1 or 0 and reads
 * layout, version, ref and provider values from KssConfigManager or FbsConfigManager.
 */
package com.daltedex.touchpal.commercial.suggestion.config;

import android.text.TextUtils;

import com.daltedex.touchpal.commercial.usage.UsageReporter;
import com.daltedex.touchpal.commercial.utils.QueryValidator;
import com.daltedex.touchpal.commercial.utils.cache.CacheRegistry;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class OmniboxStats {

    /**
     * Provider sent in place of the search provider when the committed query is a URL or an email.
     */
    public static final String NO_PROVIDER = "0";
    private int suggestionCount = 0;
    private String ctpn = "";
    private String rk = "";

    /**
     * Set by callers; every report sends it as 1 for true and 0 for false.
     */
    public boolean error = false;

    public void reportCommit(int type, int pos, String path, String query) {
        Map<String, Serializable> params = new HashMap<>();
        params.put("suggestion_type", type);
        params.put("suggestion_action", "commit");
        params.put("suggestion_position", pos);
        params.put("omnibox_suggestion_ctpn", ctpn);
        params.put("omnibox_suggestion_error", error ? 1 : 0);
        params.put("omnibox_suggestion_layouttype", KssConfigManager.getInstance().resolveMode());
        params.put("suggestion_soft_layout", KssConfigManager.getInstance().getOsVersion());
        params.put("suggestion_ref", KssConfigManager.getInstance().getRefTemplate());

        // The URL test runs first, so a query that passes both checks is reported as 1; only plain
        // queries, result 0, carry the real search provider.
        if (QueryValidator.isUrl(query)) {
            params.put("suggestion_regex_result", 1);
            params.put("suggestion_provider", NO_PROVIDER);
        } else if (QueryValidator.isEmail(query)) {
            params.put("suggestion_regex_result", 2);
            params.put("suggestion_provider", NO_PROVIDER);
        } else {
            params.put("suggestion_regex_result", 0);
            params.put("suggestion_provider", KssConfigManager.getInstance().getSearchProvider());
        }
        UsageReporter.report(path, params);
    }

    public void reportShow() {
        // Nothing is sent when no suggestion was recorded since the last report. After sending,
        // the count restarts at zero, so three recordShow calls followed by reportShow send num 3
        // once.
        if (suggestionCount > 0) {
            Map<String, Serializable> params = new HashMap<>();
            params.put("omnibox_suggestion_ctpn", ctpn);
            params.put("omnibox_suggestion_num", suggestionCount);
            params.put("omnibox_suggestion_error", error ? 1 : 0);
            params.put("omnibox_suggestion_layouttype", KssConfigManager.getInstance().resolveMode());
            params.put("suggestion_soft_layout", KssConfigManager.getInstance().getOsVersion());
            UsageReporter.report("omnibox_suggestion_show", params);
            suggestionCount = 0;
        }
    }

    public void recordShow(String type) {
        suggestionCount++;
        ctpn = type;
    }

    public void prepareFbs(String type) {
        // The cached rk is read only while rk is empty, so repeated prepares before reportFbsShow
        // keep the first value.
        if (TextUtils.isEmpty(rk)) {
            rk = CacheRegistry.get("search_panel_rk").getString(null);
        }
        this.ctpn = type;
    }

    public void reportFbsShow() {
        Map<String, Serializable> params = new HashMap<>();
        params.put("omnibox_suggestion_ctpn", ctpn);
        params.put("omnibox_suggestion_error", error ? 1 : 0);
        params.put("rk", rk);
        UsageReporter.report("omnibox_fbs_suggestion_show", params);
        // Cleared after the show report so the next prepareFbs reads the cache again.
        rk = "";
    }

    public void reportFbsClick(int clickType, int pos) {
        Map<String, Serializable> params = new HashMap<>();
        params.put("clk_type", clickType);
        // A negative position leaves the key out of the click report.
        if (pos >= 0) {
            params.put("suggestion_position", pos);
        }
        params.put("omnibox_suggestion_ctpn", ctpn);
        params.put("omnibox_suggestion_error", error ? 1 : 0);
        params.put("rk", rk);
        params.put("suggestion_ref", FbsConfigManager.getInstance().getRef());
        params.put("suggestion_provider", FbsConfigManager.getInstance().getProvider());
        UsageReporter.report("omnibox_fbs_suggestion_click", params);
    }
}
