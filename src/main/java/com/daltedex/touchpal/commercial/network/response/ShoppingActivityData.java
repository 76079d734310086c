/*
 * Read-only reply holder. Each Entry adds a start date and an end date to the title and link it
 * inherits from OmniboxSuggestionData.
 */
package com.daltedex.touchpal.commercial.network.response;

import java.io.Serializable;
import java.util.List;

/**
 * The shopping activities (sales) the server announces, each between two dates (yyyy-MM-dd).
 */
public class ShoppingActivityData implements Serializable {
    private List<Entry> entries;

    public List<Entry> getEntries() {
        return entries;
    }

    public static class Entry extends OmniboxSuggestionData {
        /**
         * Kept as strings; nothing here parses or compares the dates.
         */
        private String startDate;
        private String endDate;

        public String getStartDate() {
            return startDate;
        }

        public String getEndDate() {
            return endDate;
        }
    }
}
