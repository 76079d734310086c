/*
 * Checks that QuoteCache keeps the first entry of the quote_of_the_day array, writes it out with
 * its update time, and gives it back after loading only while that time is recent. Loading rejects
 * old, undated or unparseable text, and an empty array clears a quote it already holds.
 */
package com.daltedex.smartinput5.func.adsplugin.dataitem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The quote of the day is kept with its time, and read back while it is at most a day old. */
@RunWith(RobolectricTestRunner.class)
public class QuoteCacheTest {
    /**
     * Builds a cache only from serialized text, so the assertions see just what loadFromString
     * restores and no state left in memory.
     */
    private static QuoteCache loaded(String json) {
        QuoteCache cache = new QuoteCache();
        cache.loadFromString(json);
        return cache;
    }

    @Test
    public void firstQuoteIsKeptAndReadBack() throws Exception {
        QuoteCache cache = new QuoteCache();
        cache.updateFromJson(new JSONObject("{'quote_of_the_day':['a','b']}"));
        assertEquals("a", cache.getQuote());
        QuoteCache copy = loaded(cache.toJsonString());
        assertEquals("a", copy.getQuote());
        // The copy serializes to the same text, so the stored update time survives the round trip
        // unchanged.
        assertEquals(cache.toJsonString(), copy.toJsonString());
    }

    @Test
    public void staleUndatedMissingOrBrokenQuotesAreNotKept() throws Exception {
        // 2 × 24 × 60 × 60 × 1000 = 172,800,000 ms, which is two days, past the one-day limit.
        long twoDaysAgo = System.currentTimeMillis() - 2 * 24 * 60 * 60 * 1000L;
        assertNull(loaded("{'update_time':" + twoDaysAgo + ",'quote_of_the_day':['x']}").getQuote());
        // With no update_time, the quote is dropped just like a stale one.
        assertNull(loaded("{'quote_of_the_day':['x']}").getQuote());
        assertNull(loaded("not json").getQuote());
        QuoteCache cache = new QuoteCache();
        cache.updateFromJson(new JSONObject("{'quote_of_the_day':['a']}"));
        // An empty array clears the quote held, and toJsonString then gives an empty string rather
        // than a JSON object.
        cache.updateFromJson(new JSONObject("{'quote_of_the_day':[]}"));
        assertNull(cache.getQuote());
        assertEquals("", cache.toJsonString());
    }
}
