/*
 * Pairs a serializable server reply with the device clock time at construction, so a reader can
 * judge how old it is.
 */
package com.daltedex.touchpal.commercial.suggestion.data;

import java.io.Serializable;

/**
 * A server reply kept in the preferences with the time it was kept.
 */
public class CachedSuggestion<T extends Serializable> implements Serializable {
    private final T data;
    private final long time;

    public CachedSuggestion(T data) {
        this.data = data;
        this.time = System.currentTimeMillis();
    }

    /**
     * Milliseconds since the reply was kept.
     */
    public long getAge(long now) {
        // Example: kept at 1000 and asked at 4000 gives 3000; a now earlier than the stamp gives a
        // negative age.
        return now - time;
    }

    public T getData() {
        return data;
    }
}
