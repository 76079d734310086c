/*
 * Checks the commercial usage path with an auth token and a loaded config. A report reaches the
 * server carrying the token header and the aite and te tags. The aite cache drops old or malformed
 * tags and stores the survivors with their times. The KSSClk classifiers sort queries and row
 * types. setUp gives the commercial manager its settings from a built IME service and Preferences
 * as its panel; tearDown clears the token so no test leaks it.
 */
package com.daltedex.touchpal.commercial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.daltedex.smartinput5.StandIn;
import com.daltedex.smartinput5.TouchPalIME;
import com.daltedex.smartinput5.func.CommercialSettings;
import com.daltedex.smartinput5.net.AuthManager;
import com.daltedex.standin.Exchange;
import com.daltedex.standin.StandInServer;
import com.daltedex.touchpal.commercial.core.CommercialManager;
import com.daltedex.touchpal.commercial.suggestion.data.base.IOmniboxData;
import com.daltedex.touchpal.commercial.usage.AiteCache;
import com.daltedex.touchpal.commercial.usage.CallbackUsageReporter;
import com.daltedex.touchpal.commercial.usage.KSSClk;
import com.daltedex.touchpal.commercial.usage.UsageReporter;
import com.daltedex.touchpal.commercial.utils.Preferences;
import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Usage upload, the aite tag cache and the KSSClk classifiers. */
@RunWith(RobolectricTestRunner.class)
public class UsageTest {
    @Before
    public void setUp() {
        CommercialManager.getInstance().setSettings(new CommercialSettings(Robolectric.buildService(TouchPalIME.class).get()));
        CommercialManager.getInstance().setPanel(Preferences.getInstance());
    }

    @After
    public void tearDown() {
        AuthManager.getInstance().setAuthToken("");
    }

    private static JsonObject sent(StandInServer server, String path) throws Exception {
        // A one-element array lets the lambda record the match. The loop keeps the last exchange
        // with the path, and polling continues until one exists.
        Exchange[] found = new Exchange[1];
        StandIn.waitFor(() -> {
            for (Exchange exchange : server.getRequests()) {
                if (exchange.getPath().equals(path)) {
                    found[0] = exchange;
                }
            }
            return found[0] != null;
        });
        // Every report found this way must carry the token set by the test in its token header.
        assertEquals("tok", found[0].getHeader("token"));
        return found[0].getBodyJson().getAsJsonObject("params");
    }

    @Test
    public void reportsReachTheServerWithTheirFieldsAndTags() throws Exception {
        StandInServer server = StandIn.start();
        AuthManager.getInstance().setAuthToken("tok");
        // The loaded config's tag shows up as the te param of later reports.
        CommercialManagerTest.loadConfig("", CommercialManagerTest.config("#42te", "com.example.chat", 1));
        UsageReporter.report("omnibox_suggestion_show", 3);
        JsonObject params = sent(server, "/commercial/usage/omnibox_suggestion_show");
        assertEquals(3, params.get("long_value").getAsInt());
        // The aite param is filled from the cache's current value.
        assertEquals(AiteCache.getInstance().getValue(), params.get("aite").getAsString());
        assertEquals("#42te", params.get("te").getAsString());

        Map<String, Serializable> fields = new LinkedHashMap<>();
        fields.put("clk", "top1");
        // The caller's own aite field is replaced by the cache value when the report is sent
        // (checked below).
        fields.put("aite", "mine");
        int[] code = new int[1];
        CallbackUsageReporter.report("omnibox_fbs_suggestion_click", fields, new Callback<Void>() {
            @Override public void onResponse(Call<Void> call, Response<Void> response) { code[0] = response.code(); }
            @Override public void onFailure(Call<Void> call, Throwable t) { code[0] = -1; }
        });
        // The callback reporter posts under /commercial/bi/ rather than /commercial/usage/.
        params = sent(server, "/commercial/bi/omnibox_fbs_suggestion_click");
        assertEquals("top1", params.get("clk").getAsString());
        assertNotEquals("mine", params.get("aite").getAsString());
        // The code stays 0 until the callback runs; a failure sets -1, and the server's reply sets
        // 200.
        StandIn.waitFor(() -> code[0] != 0);
        assertEquals(200, code[0]);
    }

    @Test
    public void aiteCacheKeepsTagsFortyEightHoursAndStoresThem() throws Exception {
        long now = System.currentTimeMillis();
        StringBuilder times = new StringBuilder();
        // Builds 100 time slots: slot 7 is one hour old, slot 12 is 49 hours old, and every other
        // slot is 0.
        for (int slot = 0; slot < 100; slot++) {
            times.append('#').append(slot == 7 ? now - TimeUnit.HOURS.toMillis(1)
                    : slot == 12 ? now - TimeUnit.HOURS.toMillis(49) : 0);
        }
        Preferences.getInstance().putString("aite", "#07ab#12cd#x9");
        Preferences.getInstance().putString("aite_time", times.toString());
        AiteCache cache = ReflectionHelpers.callConstructor(AiteCache.class);
        // The cache loads its stored tags off the test thread, so the test waits for the loaded
        // flag before using it.
        StandIn.waitFor(() -> ReflectionHelpers.<Boolean>getField(cache, "loaded"));

        // Of the stored tags only #07ab survives: #12cd is 49 hours old and #x9 is dropped too. Of
        // the added ones, #55zz is kept while #bad and #1 are dropped. The result "#07ab#55zz" is
        // also written back to Preferences.
        cache.addEntries("#55zz#bad#1");
        assertEquals("#07ab#55zz", cache.getValue());
        assertEquals("#07ab#55zz", Preferences.getInstance().getString("aite", ""));
        String[] stored = Preferences.getInstance().getString("aite_time", "").split("#");
        // Splitting on "#" gives a leading empty string plus 100 slots, so 101 parts. Part 13 is
        // slot 12, which is now reset to "0".
        assertEquals(101, stored.length);
        assertEquals("0", stored[13]);
    }

    @Test
    public void queriesAndRowsAreClassified() {
        assertEquals(KSSClk.RegexResult.Url, KSSClk.RegexResult.create("www.example.com/a"));
        assertEquals(KSSClk.RegexResult.IP, KSSClk.RegexResult.create("192.168.0.1:8080"));
        assertEquals(KSSClk.RegexResult.Unknown, KSSClk.RegexResult.create("?! "));
        // The first part is above 255, so the text is treated as a keyword rather than an IP.
        assertEquals(KSSClk.RegexResult.Keyword, KSSClk.RegexResult.create("999.1.1.1"));
        assertEquals(KSSClk.RegexResult.Keyword, KSSClk.RegexResult.create("red shoes"));
        assertEquals(KSSClk.SuggestionType.History, KSSClk.SuggestionType.create(IOmniboxData.DataType.HISTORY_V2));
        assertEquals(KSSClk.SuggestionType.Recommendation,
                KSSClk.SuggestionType.create(IOmniboxData.DataType.NORMAL_HIGH_LIGHT));
        assertEquals(KSSClk.SuggestionType.Origin, KSSClk.SuggestionType.create(IOmniboxData.DataType.ORIGIN_HIGH_LIGHT));
    }
}
