/*
 * Cached value kept under keys beginning with "sk_".
 */
package com.daltedex.touchpal.commercial.utils.cache;

/**
 * The search key ("sk") the server gives for searches.
 */
public class SearchKeyConfig extends CacheConfig {
    @Override
    protected String getPrefix() {
        return "sk_";
    }
}
