/*
 * Plain data holder with public mutable fields and no logic, filled by name from the reply.
 */
package com.daltedex.touchpal.commercial.network.response;

import java.util.List;

/**
 * The shopping config: whether the feature is open, how long its results may be cached (ms) and
 * the keywords it must not search.
 */
public class ShoppingConfigResponse {
    public boolean open;
    public long cacheTime;
    public List<String> blockedKeywords;
}
