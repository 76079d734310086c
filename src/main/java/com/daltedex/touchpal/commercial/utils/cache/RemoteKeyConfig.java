/*
 * Cached value kept under keys beginning with "rk_".
 */
package com.daltedex.touchpal.commercial.utils.cache;

/**
 * A remote key ("rk") the server gives a suggestion session, sent back with its usage.
 */
public class RemoteKeyConfig extends CacheConfig {
    @Override
    protected String getPrefix() {
        return "rk_";
    }
}
