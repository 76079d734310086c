package com.daltedex.standin;

import com.google.gson.JsonObject;

import java.io.IOException;

/**
 * Part of the stand-in server: the CDN's URL navigator page. The server keeps one page and its
 * version under the data keys PAGE and VERSION (none at start: version 0, as new as the app's
 * bundled page); version.json tells the version and where the page is, on this server's host.
 */
public final class UrlNavigatorRoutes {
    public static final String VERSION_PATH = "/urlnavigator/version.json";
    public static final String PAGE_PATH = "/urlnavigator/urlnavigator.html";
    public static final String VERSION = "urlnavigator.version";
    public static final String PAGE = "urlnavigator.page";

    private UrlNavigatorRoutes() {
    }

    static void addTo(StandInServer server) {
        server.route("GET", VERSION_PATH, exchange -> version(server, exchange));
        server.route("GET", PAGE_PATH, exchange -> page(server, exchange));
    }

    private static void version(StandInServer server, Exchange exchange) throws IOException {
        String version = server.getData(VERSION);
        JsonObject reply = new JsonObject();
        reply.addProperty("version", version == null ? "0" : version);
        reply.addProperty("url", "https://" + server.getHost() + PAGE_PATH);
        exchange.replyJson(200, reply);
    }

    private static void page(StandInServer server, Exchange exchange) throws IOException {
        String page = server.getData(PAGE);
        if (page == null) {
            exchange.reply(404, "text/plain", "no page");
        } else {
            exchange.reply(200, "text/html; charset=utf-8", page);
        }
    }
}
