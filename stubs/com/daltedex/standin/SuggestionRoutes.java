package com.daltedex.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Part of the stand-in server: the routes of the commercial suggestions. Each reply is computed
 * from the request and the server's own small catalogues (apps, products, search phrases, sites,
 * engines, words): what matches the query, in catalogue order. A query longer than
 * MAX_QUERY_LENGTH is refused with code 1.
 */
public final class SuggestionRoutes {
    public static final int MAX_QUERY_LENGTH = 32;
    private static final String[][] APPS = {
            {"com.example.maps", "Maps"}, {"com.example.music", "Music Player"}, {"com.example.mail", "Mail"},
            {"com.example.camera", "Camera"}, {"com.example.notes", "Notes"}, {"com.example.weather", "Weather"},
            {"com.example.shop", "Shop"}, {"com.example.chess", "Chess"}, {"com.example.translate", "Translate"}};
    private static final String[] PRODUCTS = {"Red shoes", "Running shoes", "Blue jeans", "Leather bag",
            "Phone case", "Headphones", "Coffee maker"};
    private static final String[] PHRASES = {"weather today", "weather tomorrow", "news", "news today",
            "restaurants near me", "recipes", "red shoes", "running shoes", "translate"};
    private static final String[] SITES = {"weather", "news", "recipes", "maps"};
    private static final String[][] ENGINES = {{"web", "Web Search", "w"}, {"local", "Local Search", "l"}};
    private static final String[] WORDS = {"weather", "football", "recipes", "movies", "music", "travel",
            "news", "games"};

    private SuggestionRoutes() {
    }

    static void addTo(StandInServer server) {
        String base = "https://" + server.getHost();
        server.route("POST", "/commercial/suggestion/app", exchange -> apps(base, exchange));
        server.route("POST", "/commercial/suggestion/shopping", exchange -> products(base, exchange));
        server.route("POST", "/commercial/shopping/activity", exchange -> activity(base, exchange));
        server.route("POST", "/commercial/config/gos", exchange -> engines(base, exchange));
        server.route("POST", "/commercial/wordcloud", SuggestionRoutes::words);
        server.route("GET", "/commercial/suggestion/web", SuggestionRoutes::phrases);
        server.route("GET", "/commercial/suggestion/omnibox", exchange -> site(base, exchange));
    }

    /** The apps whose name holds the query; an empty query gets them all (the default list). */
    private static void apps(String base, Exchange exchange) throws IOException {
        String query = string(exchange.getBodyJson(), "query").trim().toLowerCase(Locale.ROOT);
        if (query.length() > MAX_QUERY_LENGTH) {
            exchange.replyJson(200, envelope(1, null));
            return;
        }
        JsonArray items = new JsonArray();
        for (String[] app : APPS) {
            if (app[1].toLowerCase(Locale.ROOT).contains(query)) {
                JsonObject item = new JsonObject();
                item.addProperty("packageName", app[0]);
                item.addProperty("name", app[1]);
                item.addProperty("link", base + "/app/" + app[0]);
                items.add(item);
            }
        }
        JsonObject content = new JsonObject();
        content.add("items", items);
        JsonObject data = new JsonObject();
        data.add("content", content);
        exchange.replyJson(200, envelope(0, data));
    }

    /** The products whose title holds the query; an empty query gets the first three. */
    private static void products(String base, Exchange exchange) throws IOException {
        String query = string(exchange.getBodyJson(), "query").trim().toLowerCase(Locale.ROOT);
        if (query.length() > MAX_QUERY_LENGTH) {
            exchange.replyJson(200, envelope(1, null));
            return;
        }
        JsonArray suggestions = new JsonArray();
        for (int i = 0; i < PRODUCTS.length; i++) {
            if (query.isEmpty() ? i < 3 : PRODUCTS[i].toLowerCase(Locale.ROOT).contains(query)) {
                suggestions.add(link(PRODUCTS[i], base + "/product/" + i));
            }
        }
        JsonObject data = new JsonObject();
        data.add("suggestions", suggestions);
        exchange.replyJson(200, envelope(0, data));
    }

    /** One sale, from yesterday to tomorrow by the server's clock. */
    private static void activity(String base, Exchange exchange) throws IOException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
        long now = System.currentTimeMillis();
        JsonObject entry = link("Weekend sale", base + "/sale");
        entry.addProperty("startDate", format.format(new Date(now - TimeUnit.DAYS.toMillis(1))));
        entry.addProperty("endDate", format.format(new Date(now + TimeUnit.DAYS.toMillis(1))));
        JsonArray entries = new JsonArray();
        entries.add(entry);
        JsonObject data = new JsonObject();
        data.add("entries", entries);
        exchange.replyJson(200, envelope(0, data));
    }

    /** The engines to choose from, asked once a day, three cancels at most. */
    private static void engines(String base, Exchange exchange) throws IOException {
        JsonArray engineItems = new JsonArray();
        JsonArray gosItems = new JsonArray();
        for (int i = 0; i < ENGINES.length; i++) {
            JsonObject engine = link(ENGINES[i][1], base + "/search?engine=" + ENGINES[i][0] + "&q=%s");
            engine.addProperty("eid", ENGINES[i][0]);
            engine.addProperty("name", ENGINES[i][1]);
            engine.addProperty("code", ENGINES[i][2]);
            engine.addProperty("iconUrl", "");
            engineItems.add(engine);
            JsonObject item = new JsonObject();
            item.addProperty("eid", ENGINES[i][0]);
            item.addProperty("name", ENGINES[i][1]);
            item.addProperty("freq", ENGINES.length - i);
            gosItems.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("engineItems", engineItems);
        data.addProperty("shouldOpen", true);
        data.addProperty("forceReopen", false);
        data.addProperty("interval", TimeUnit.DAYS.toMillis(1));
        data.addProperty("userInterval", TimeUnit.DAYS.toMillis(1));
        data.addProperty("userFreq", 3);
        data.add("gosItems", gosItems);
        exchange.replyJson(200, envelope(0, data));
    }

    private static void words(Exchange exchange) throws IOException {
        JsonArray words = new JsonArray();
        for (String word : WORDS) {
            JsonObject entry = new JsonObject();
            entry.addProperty("text", word);
            words.add(entry);
        }
        JsonObject data = new JsonObject();
        data.add("words", words);
        exchange.replyJson(200, envelope(0, data));
    }

    /** The search phrases that start with the query, at most count of them. */
    private static void phrases(Exchange exchange) throws IOException {
        String query = exchange.getQuery().getOrDefault("q", "").trim().toLowerCase(Locale.ROOT);
        int count = Integer.parseInt(exchange.getQuery().getOrDefault("count", "8"));
        if (query.length() > MAX_QUERY_LENGTH) {
            exchange.replyJson(200, envelope(1, null));
            return;
        }
        JsonArray phrases = new JsonArray();
        for (String phrase : PHRASES) {
            if (phrase.startsWith(query) && phrases.size() < count) {
                phrases.add(phrase);
            }
        }
        exchange.replyJson(200, envelope(0, phrases));
    }

    /** The site whose name starts with the query (two letters at least); none otherwise. */
    private static void site(String base, Exchange exchange) throws IOException {
        String query = exchange.getQuery().getOrDefault("q", "").trim().toLowerCase(Locale.ROOT);
        for (String site : SITES) {
            if (query.length() >= 2 && site.startsWith(query)) {
                exchange.replyJson(200, envelope(0, link(site + ".example", base + "/site/" + site)));
                return;
            }
        }
        exchange.replyJson(200, envelope(0, null));
    }

    private static JsonObject link(String title, String link) {
        JsonObject object = new JsonObject();
        object.addProperty("title", title);
        object.addProperty("link", link);
        return object;
    }

    private static JsonObject envelope(int code, JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("serverStamp", String.valueOf(System.currentTimeMillis()));
        reply.add("data", data);
        return reply;
    }

    private static String string(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
