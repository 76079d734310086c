/*
 * Base for a named cached string, stored in Preferences under a key that bind builds from the
 * subclass prefix and the name.
 */
package com.daltedex.touchpal.commercial.utils.cache;

import com.daltedex.touchpal.commercial.utils.Preferences;

/**
 * One cached value that the servers hand out, kept in the commercial preferences under its
 * prefix and the name it is registered with.
 */
public abstract class CacheConfig {
    private String key;

    void bind(String name) {
        // For example, a RemoteKeyConfig bound as "s" uses the key "rk_s".
        key = getPrefix() + name;
    }

    protected abstract String getPrefix();

    /**
     * The cached value, or defaultValue when nothing is cached.
     */
    public String getString(String defaultValue) {
        // A config that was never bound has no key and always answers with the default.
        if (key == null) {
            return defaultValue;
        }
        return Preferences.getInstance().getString(key, defaultValue);
    }

    void clear() {
        if (key != null) {
            // Storing null through SharedPreferences removes the key, so later reads give the
            // default.
            Preferences.getInstance().putString(key, null);
        }
    }
}
