/*
 * Keeps one shared, in-memory list of the last eight search queries, oldest first, where adding a
 * ninth evicts the oldest.
 */
package com.daltedex.touchpal.commercial.suggestion.config;

import com.daltedex.touchpal.commercial.utils.QueryValidator;
import com.google.common.collect.EvictingQueue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SearchHistoryManager {
    public static final int MAX_SIZE = 8;
    /**
     * EvictingQueue drops its head when full, so the head is always the oldest query kept.
     */
    private final EvictingQueue<String> history = EvictingQueue.create(MAX_SIZE);

    /**
     * Prevent multiple instance
     */
    private SearchHistoryManager() {
    }

    public static SearchHistoryManager getInstance() {
        return Holder.INSTANCE;
    }


    /**
     * Empty, blank and private queries are skipped. A repeated query moves to the newest end
     * instead of being stored twice.
     */
    public void add(String query) {
        if (QueryValidator.isEmpty(query) || QueryValidator.isPrivate(query)) {
            return;
        }
        // Stored trimmed, so " cat " and "cat" are the same entry.
        String trimmed = query.trim();
        if (!history.contains(trimmed)) {
            history.add(trimmed);
        } else {
            history.remove(trimmed);
            history.add(trimmed);
        }
    }

    public void remove(String query) {
        history.remove(query);
    }

    /**
     * Returns a snapshot in queue order, oldest first; later adds do not change the returned list.
     */
    public List<String> getHistory() {
        if (history == null || history.size() == 0) {
            return new ArrayList<String>();
        }
        return Arrays.asList(history.toArray(new String[]{}));
    }

    public boolean isEmpty() {
        if (getHistory() == null) {
            return true;
        }
        return getHistory().isEmpty();
    }

    private static class Holder {
        private static final SearchHistoryManager INSTANCE = new SearchHistoryManager();
    }
}
