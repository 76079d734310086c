/*
 * Builds OmniboxItem rows from the network reply types and picks a DataType for each source: apps,
 * web texts, the omnibox site, shopping products and shopping activities. Every mapper returns a
 * new mutable list. merge then combines the rows already on screen with a newly arrived batch, so
 * the site row stays first while the other rows are swapped.
 */
package com.daltedex.touchpal.commercial.suggestion.data;

import android.text.TextUtils;

import com.daltedex.touchpal.commercial.network.response.AppSuggestionData;
import com.daltedex.touchpal.commercial.network.response.OmniboxSuggestionData;
import com.daltedex.touchpal.commercial.network.response.ShoppingActivityData;
import com.daltedex.touchpal.commercial.suggestion.data.base.IOmniboxData;
import com.daltedex.touchpal.commercial.suggestion.data.base.IOmniboxData.DataType;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Turns the servers' replies into the rows the suggestion views show. A null list gives no rows.
 */
public final class SuggestionMapper {

    private SuggestionMapper() {
    }

    /**
     * The default list's apps are recommendations (NORMAL_V2); apps found for a query are NORMAL.
     */
    public static List<IOmniboxData> fromAppItems(List<AppSuggestionData.Content.Item> items, boolean isDefault) {
        List<IOmniboxData> rows = new ArrayList<>();
        if (items != null) {
            for (AppSuggestionData.Content.Item item : items) {
                rows.add(new OmniboxItem(item.getName(), item.getLink(), isDefault ? DataType.NORMAL_V2 : DataType.NORMAL));
            }
        }
        return rows;
    }

    /**
     * Web suggestions are texts to search.
     */
    public static List<IOmniboxData> mapWebResults(List<?> results) {
        return mapWebResults(results, DataType.NORMAL);
    }

    /**
     * The same rows for the alternate layout, which highlights the typed part.
     */
    public static List<IOmniboxData> mapWebResultsAlternate(List<?> results) {
        return mapWebResults(results, DataType.NORMAL_HIGH_LIGHT);
    }

    /**
     * Shared by both public web mappers; only the DataType differs between them.
     */
    private static List<IOmniboxData> mapWebResults(List<?> results, DataType type) {
        List<IOmniboxData> rows = new ArrayList<>();
        if (results != null) {
            for (Object result : results) {
                // String.valueOf lets the list hold any element type; the empty link marks a text
                // to search.
                rows.add(new OmniboxItem(String.valueOf(result), "", type));
            }
        }
        return rows;
    }

    /**
     * The omnibox's site, first among the rows (ORIGIN_HIGH_LIGHT); none without a title.
     */
    public static List<IOmniboxData> fromOmniboxData(OmniboxSuggestionData data) {
        List<IOmniboxData> rows = new ArrayList<>();
        // TextUtils.isEmpty covers both a null and an empty title. Passing the resulting empty
        // list to merge keeps the old site row and drops the other rows.
        if (data != null && !TextUtils.isEmpty(data.getTitle())) {
            rows.add(new OmniboxItem(data.getTitle(), data.getLink(), DataType.ORIGIN_HIGH_LIGHT));
        }
        return rows;
    }

    /**
     * Products whose title holds the query are highlighted.
     */
    public static List<IOmniboxData> fromShoppingItems(String query, List<OmniboxSuggestionData> items) {
        List<IOmniboxData> rows = new ArrayList<>();
        // The query is trimmed and lowered with Locale.ROOT, so matching ignores case the same way
        // in every device language. A null or blank query highlights nothing.
        String typed = query == null ? "" : query.trim().toLowerCase(Locale.ROOT);
        if (items != null) {
            for (OmniboxSuggestionData item : items) {
                // Example: the query " Shoe " becomes "shoe" and matches the title "Running
                // Shoes", giving NORMAL_HIGH_LIGHT. A null title is never highlighted.
                boolean match = !typed.isEmpty() && item.getTitle() != null
                        && item.getTitle().toLowerCase(Locale.ROOT).contains(typed);
                rows.add(new OmniboxItem(item.getTitle(), item.getLink(), match ? DataType.NORMAL_HIGH_LIGHT : DataType.NORMAL));
            }
        }
        return rows;
    }

    public static List<IOmniboxData> fromShoppingActivities(List<ShoppingActivityData.Entry> entries) {
        List<IOmniboxData> rows = new ArrayList<>();
        if (entries != null) {
            for (ShoppingActivityData.Entry entry : entries) {
                rows.add(new OmniboxItem(entry.getTitle(), entry.getLink(), DataType.NORMAL_V2));
            }
        }
        return rows;
    }

    /**
     * The rows a view shows once more arrive for the same query: the omnibox's site
     * (ORIGIN_HIGH_LIGHT) keeps the first place, other rows replace each other; null clears.
     */
    public static List<IOmniboxData> merge(List<IOmniboxData> shown, List<IOmniboxData> arrived) {
        List<IOmniboxData> rows = new ArrayList<>();
        // Only null clears. An empty batch that is not null is treated as a non-site batch: it
        // keeps the shown site row and drops all the others.
        if (arrived == null) {
            return rows;
        }
        // A batch counts as a site batch only when its first row is ORIGIN_HIGH_LIGHT. shown must
        // not be null, because it is iterated.
        boolean site = !arrived.isEmpty() && arrived.get(0).getType() == DataType.ORIGIN_HIGH_LIGHT;
        if (site) {
            rows.addAll(arrived);
        }
        // From shown, the loop keeps exactly the rows of the other kind: the non-site rows after a
        // site batch, or the site row before a non-site batch. Example: shown [S1, A, B] with
        // arrived [C, D] gives [S1, C, D]; with arrived [S2] it gives [S2, A, B].
        for (IOmniboxData row : shown) {
            if ((row.getType() == DataType.ORIGIN_HIGH_LIGHT) != site) {
                rows.add(row);
            }
        }
        if (!site) {
            rows.addAll(arrived);
        }
        return rows;
    }
}
