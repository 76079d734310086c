/*
 * Tests how the commercial config JSON maps to the Immutable response types and back, using the
 * Gson held by NetworkServices. setUp gives the CommercialManager singleton settings built from a
 * TouchPalIME service, and Preferences as its panel. One test fetches the config through the
 * config API from the StandInServer, with packages set through CommercialRoutes. The other edits
 * the JSON from CommercialManagerTest.config to check optional fields, single items and required
 * fields.
 */
package com.daltedex.touchpal.commercial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.daltedex.smartinput5.StandIn;
import com.daltedex.smartinput5.TouchPalIME;
import com.daltedex.smartinput5.configuration.ConfigurationManager;
import com.daltedex.smartinput5.func.CommercialSettings;
import com.daltedex.standin.CommercialRoutes;
import com.daltedex.touchpal.commercial.core.CommercialManager;
import com.daltedex.touchpal.commercial.network.NetworkServices;
import com.daltedex.touchpal.commercial.network.request.AppConfigRequest;
import com.daltedex.touchpal.commercial.network.response.ApiResponse;
import com.daltedex.touchpal.commercial.network.response.CommercialConfigResponse;
import com.daltedex.touchpal.commercial.network.response.ImmutableCommercialConfigResponse;
import com.daltedex.touchpal.commercial.network.response.ImmutableSuggest;
import com.daltedex.touchpal.commercial.suggestion.config.KssConfigManager;
import com.daltedex.touchpal.commercial.utils.Preferences;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The commercial config model: the server's JSON into the Immutable objects and back. */
@RunWith(RobolectricTestRunner.class)
public class CommercialConfigTest {
    /**
     * The tests depend on this particular instance, because they assert that parsing yields the
     * Immutable classes.
     */
    private final Gson gson = NetworkServices.getGson();

    @Before
    public void setUp() {
        CommercialManager.getInstance().setSettings(new CommercialSettings(Robolectric.buildService(TouchPalIME.class).get()));
        CommercialManager.getInstance().setPanel(Preferences.getInstance());
    }

    @Test
    public void configFromTheServerParsesIntoImmutablesAndBack() throws Exception {
        StandIn.start();
        // These packages come back as the package_name_list of the reply.
        CommercialRoutes.setPackages("com.example.chat", "com.example.shop");
        RuntimeEnvironment.getApplication().getSharedPreferences(ConfigurationManager.PREFERENCE_NAME,
                Context.MODE_PRIVATE).edit().putString("experiment_mark", "beta").commit();
        ApiResponse<CommercialConfigResponse> reply = NetworkServices.getInstance().getConfigApi()
                .getCommercialConfig("t", new AppConfigRequest()).blockingFirst();
        assertEquals(0, reply.getCode());
        CommercialConfigResponse config = reply.getData();
        assertTrue(config instanceof ImmutableCommercialConfigResponse);
        assertTrue(config.suggest() instanceof ImmutableSuggest);
        assertEquals(List.of("com.example.chat", "com.example.shop"), config.suggest().package_name_list());
        assertTrue(config.aite().matches("#\\d\\dbe"));
        assertEquals(1, config.suggest().layout());
        // The reply has no interval, so the value is an empty optional.
        assertFalse(config.interval().isPresent());
        // Serializing with the declared type and parsing the result again gives an equal object,
        // which shows the round trip loses nothing.
        assertEquals(config, gson.fromJson(gson.toJson(config, CommercialConfigResponse.class),
                CommercialConfigResponse.class));
    }

    @Test
    public void wireFormatRules() {
        // Three edits: interval 60 and an unknown extra object are added before aite;
        // input_type_list as a bare 1 and sug_conf as null are added to suggest; and the package
        // list array becomes a single string.
        String json = CommercialManagerTest.config("#07ab", "com.example.chat", 3)
                .replace("\"aite\"", "\"interval\":60,\"extra\":{\"x\":[1]},\"aite\"")
                .replace("\"search_provider\":\"p\",\"package_name_list\"",
                        "\"search_provider\":\"p\",\"input_type_list\":1,\"sug_conf\":null,\"package_name_list\"")
                .replace("[\"com.example.chat\"]", "\"com.example.chat\"");
        CommercialConfigResponse config = gson.fromJson(json, CommercialConfigResponse.class);
        assertEquals(60L, (long) config.interval().get());
        // A single value where a list is expected is read as a one-item list, for both
        // package_name_list and input_type_list.
        assertEquals(List.of("com.example.chat"), config.suggest().package_name_list());
        assertEquals(List.of(1), config.suggest().input_type_list());
        // An explicit null reads as absent.
        assertFalse(config.suggest().sug_conf().isPresent());

        // The regex removes the magnifier object; it matches only because that object contains no
        // nested braces.
        String noMagnifier = json.replaceFirst(",\"magnifier\":\\{[^}]*\\}", "");
        // magnifier is required, so parsing without it throws.
        assertThrows(JsonParseException.class, () -> gson.fromJson(noMagnifier, CommercialConfigResponse.class));
        Preferences.getInstance().putString("kss_config_bad", noMagnifier);
        // Loading the bad cached JSON for the mark "bad" does not throw but leaves no current
        // config.
        KssConfigManager.getInstance().loadCachedConfig("bad");
        assertNull(KssConfigManager.getInstance().getConfig());
    }
}
