/*
 * Callback that the EventBus runs for each refresh, on the thread that called refresh.
 */
package com.daltedex.touchpal.commercial.utils;

/**
 * Registered on the EventBus; onRefresh runs when the remote configs are to be fetched again.
 */
public interface LifecycleListener {
    void onRefresh();
}
