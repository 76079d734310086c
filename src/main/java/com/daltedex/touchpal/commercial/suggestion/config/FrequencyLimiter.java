/*
 * Keeps the last show time in Preferences and compares it with the clock. Callers check canShow,
 * then call recordShow when they actually display something. With no config, or no interval, the
 * gap is 0, so canShow is true unless the clock is behind the stored time.
 */
package com.daltedex.touchpal.commercial.suggestion.config;

import com.daltedex.touchpal.commercial.network.response.CommercialConfigResponse;
import com.daltedex.touchpal.commercial.utils.Preferences;

import java.util.concurrent.TimeUnit;

/**
 * How often server-pushed suggestions (the default apps, the shopping activity) may show: at most
 * once per the commercial config's interval (ms; none: any time). Their cached replies last the
 * shopping config's cache time, an hour while it gives none.
 */
public class FrequencyLimiter {
    private static final String KEY_LAST_SHOW = "last_suggestion_show_time";
    private static final long DEFAULT_CACHE_EXPIRY = TimeUnit.HOURS.toMillis(1);

    private FrequencyLimiter() {
    }

    public static FrequencyLimiter getInstance() {
        return Holder.INSTANCE;
    }

    public boolean canShow() {
        CommercialConfigResponse config = KssConfigManager.getInstance().getConfig();
        long interval = config == null ? 0 : config.interval().or(0L);
        // Example: with interval 60000 and the last show 30000 ms ago, 30000 >= 60000 is false. A
        // device that never showed reads 0, so the whole epoch time passes the check.
        return System.currentTimeMillis() - Preferences.getInstance().getLong(KEY_LAST_SHOW, 0) >= interval;
    }

    public void recordShow() {
        // Uses the wall clock, so moving the device clock back can delay the next show.
        Preferences.getInstance().putLong(KEY_LAST_SHOW, System.currentTimeMillis());
    }

    public long getCacheExpiry() {
        long cacheTime = ShoppingConfigManager.getInstance().getCacheTime();
        // A zero or negative cache time counts as none given, so the one-hour default applies.
        return cacheTime > 0 ? cacheTime : DEFAULT_CACHE_EXPIRY;
    }

    private static class Holder {
        private static final FrequencyLimiter INSTANCE = new FrequencyLimiter();
    }
}
