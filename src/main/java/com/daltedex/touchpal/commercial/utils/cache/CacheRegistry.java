/*
 * Static map from names to CacheConfigs; register binds a config to its name before publishing it.
 */
package com.daltedex.touchpal.commercial.utils.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Cached values by name. An unknown name answers like an empty cache.
 */
public class CacheRegistry {
    private static final Map<String, CacheConfig> configs = new ConcurrentHashMap<>();

    private CacheRegistry() {
    }

    /**
     * With clear set, a value cached under this name before is dropped; otherwise it is kept, and
     * registering touches no storage.
     */
    public static void register(String name, CacheConfig config, boolean clear) {
        config.bind(name);
        // Registering a name again replaces the earlier config; one config object registered under
        // two names keeps the key of the last.
        configs.put(name, config);
        if (clear) {
            config.clear();
        }
    }

    public static CacheConfig get(String name) {
        CacheConfig config = configs.get(name);
        // EMPTY is never bound, so its reads return the caller's default.
        return config != null ? config : EMPTY;
    }

    private static final CacheConfig EMPTY = new CacheConfig() {
        @Override
        protected String getPrefix() {
            return "";
        }
    };
}
