/*
 * Singleton set of LifecycleListeners that register adds to and refresh walks.
 */
package com.daltedex.touchpal.commercial.utils;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Process-wide list of LifecycleListeners. refresh calls every listener's onRefresh on the
 * calling thread, in no fixed order.
 */
public class EventBus {
    /**
     * A copy-on-write set ignores a listener added twice, and refresh walks a snapshot, so a
     * listener registered during a refresh is first called on the next one.
     */
    private final Set<LifecycleListener> listeners = new CopyOnWriteArraySet<>();

    private EventBus() {
    }

    public static EventBus getInstance() {
        return Holder.INSTANCE;
    }

    public void register(LifecycleListener listener) {
        listeners.add(listener);
    }

    public void refresh() {
        for (LifecycleListener listener : listeners) {
            listener.onRefresh();
        }
    }

    private static class Holder {
        private static final EventBus INSTANCE = new EventBus();
    }
}
