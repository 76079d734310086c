package com.daltedex.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Arrays;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Part of the stand-in server: the routes of the commercial part (its configs and its usage
 * events). The packages the suggestions apply to and the keywords the shopping config blocks are
 * the server's own state (what a console would set); the rest of a config is computed from the
 * request: the experiment mark picks its tag ("aite") and its layout, the locale its provider.
 */
public final class CommercialRoutes {
    private static final Set<String> sPackages = new CopyOnWriteArraySet<>();
    private static final Set<String> sBlockedKeywords = new CopyOnWriteArraySet<>();

    private CommercialRoutes() {
    }

    static void addTo(StandInServer server) {
        server.route("POST", "/commercial/config", exchange -> config(server, exchange));
        server.route("POST", "/commercial/config/shopping", CommercialRoutes::shoppingConfig);
        server.route("POST", "/commercial/usage/", CommercialRoutes::usage);
        server.route("POST", "/commercial/bi/", CommercialRoutes::usage);
    }

    /** The apps the commercial configs allow from now on; none at the start. */
    public static void setPackages(String... packages) {
        sPackages.clear();
        for (String name : packages) {
            sPackages.add(name);
        }
    }

    /** The keywords the shopping config blocks from now on; none at the start. */
    public static void setBlockedKeywords(String... keywords) {
        sBlockedKeywords.clear();
        sBlockedKeywords.addAll(Arrays.asList(keywords));
    }

    /**
     * A mark's tag is its slot (00-99, from the mark's hash) and its first two letters; a mark
     * ending in "card" gets the card layout (3), others the bar (1).
     */
    private static void config(StandInServer server, Exchange exchange) throws IOException {
        JsonObject request = exchange.getBodyJson();
        String mark = string(request, "experimentMark");
        String locale = string(request, "locale");
        String tag = String.format(Locale.ROOT, "%02d%-2.2s", Math.floorMod(mark.hashCode(), 100), mark).replace(' ', '_');
        JsonArray packages = array(sPackages);
        String base = "https://" + server.getHost();
        String provider = "search-" + (locale.isEmpty() ? "default" : locale.toLowerCase());
        JsonObject suggest = new JsonObject();
        suggest.addProperty("layout", mark.endsWith("card") ? 3 : 1);
        suggest.addProperty("word_cloud_url_template", base + "/words?l=" + locale);
        suggest.addProperty("brand_direct", 0);
        suggest.addProperty("brand_position", 1);
        suggest.addProperty("url_template", base + "/search?q=%s");
        suggest.addProperty("search_provider", provider);
        suggest.add("package_name_list", packages);
        JsonObject intercept = new JsonObject();
        intercept.addProperty("url_template", base + "/go?q=%s");
        intercept.addProperty("search_provider", provider);
        intercept.add("package_name_list", packages);
        JsonObject magnifier = new JsonObject();
        magnifier.addProperty("url_template", base + "/panel?q=%s");
        magnifier.addProperty("search_provider", provider);
        JsonObject data = new JsonObject();
        data.addProperty("aite", "#" + tag);
        data.add("suggest", suggest);
        data.add("intercept", intercept);
        data.add("magnifier", magnifier);
        exchange.replyJson(200, envelope(data));
    }

    /** Open while some package is allowed, with the keywords blocked. */
    private static void shoppingConfig(Exchange exchange) throws IOException {
        JsonObject data = new JsonObject();
        data.addProperty("open", !sPackages.isEmpty());
        data.addProperty("cacheTime", 3600000L);
        data.add("blockedKeywords", array(sBlockedKeywords));
        exchange.replyJson(200, envelope(data));
    }

    /** An event is taken when its body holds its fields ("params"); anything else is refused. */
    private static void usage(Exchange exchange) throws IOException {
        JsonObject request = exchange.getBodyJson();
        exchange.reply(request.has("params") && request.get("params").isJsonObject() ? 200 : 400, null, "");
    }

    private static JsonArray array(Set<String> values) {
        JsonArray array = new JsonArray();
        for (String value : values) {
            array.add(value);
        }
        return array;
    }

    private static JsonObject envelope(JsonObject data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 0);
        reply.add("data", data);
        return reply;
    }

    private static String string(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
