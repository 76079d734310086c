/*
 * Plain data holder with public mutable fields and no logic, filled by name from the search-engine
 * config reply. GosLauncher opens an EngineConfig's link and reports its eid, code and name.
 */
package com.daltedex.touchpal.commercial.network.response;

import java.util.List;

/**
 * The search-engine config: the engines a user may choose from, whether and how often to ask
 * (intervals in ms, userFreq the number of times a user may cancel), and the engines' names and
 * weights by id.
 */
public class GosConfigResponse {
    public List<EngineConfig> engineItems;
    public boolean forceReopen;
    public long forceInterval;
    public boolean shouldOpen;
    public long interval;
    public long userInterval;
    public long userFreq;
    public List<GosItem> gosItems;

    /** One engine: its id, its search link (the query stands for %s), code, name and icon. */
    public static class EngineConfig {
        /**
         * Matched against the stored gos_engine_eid, and reported with each search GosLauncher
         * opens.
         */
        public String eid;
        /**
         * GosLauncher.open replaces every %s with the URL-encoded query; an empty link opens
         * nothing.
         */
        public String link;
        public String code;
        public String name;
        public String iconUrl;
    }

    public static class GosItem {
        public String eid;
        public String name;
        public int freq;
    }
}
