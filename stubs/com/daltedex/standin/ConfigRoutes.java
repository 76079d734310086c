package com.daltedex.standin;

import java.io.IOException;

/**
 * Part of the stand-in server: the CDN's blacklist config (BlacklistConfigTask). The server keeps
 * one config body; its ETag is drawn from the body, so a request whose If-None-Match carries it
 * gets 304, any other the body with its ETag.
 */
public final class ConfigRoutes {
    public static final String CONFIG_PATH = "/default/TouchPal/daltedex.smartinput.android.public/config/dcs_oem.cfg";

    private static volatile String sConfig =
            "{\"version\":1,\"enable_collect\":true,\"app_blacklist\":[\"com.android.settings\"]}";

    private ConfigRoutes() {
    }

    static void addTo(StandInServer server) {
        server.route("GET", CONFIG_PATH, ConfigRoutes::config);
    }

    /** Replaces the config the server gives (plain JSON: the app's decoder stand-in leaves it as it is). */
    public static void setConfig(String json) {
        sConfig = json;
    }

    private static void config(Exchange exchange) throws IOException {
        String body = sConfig;
        String etag = "\"" + Integer.toHexString(body.hashCode()) + "\"";
        if (etag.equals(exchange.getHeader("If-None-Match"))) {
            exchange.reply(304, null, "");
            return;
        }
        exchange.addHeader("ETag", etag);
        exchange.reply(200, "text/plain; charset=utf-8", body);
    }
}
