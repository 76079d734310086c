package com.daltedex.standin;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/**
 * Part of the stand-in server: the store's routes. The language packages it has (a small list), and
 * a new auth token for a request that carries none.
 */
public final class StoreRoutes {
    private static final List<String> LANGUAGES = Arrays.asList("en", "kk", "ru");

    private StoreRoutes() {
    }

    static void addTo(StandInServer server) {
        server.route("GET", "/language/", StoreRoutes::languagePack);
        server.route("POST", "/auth/token", exchange -> {
            if (NetRoutes.authorize(server, exchange)) {
                JsonObject reply = new JsonObject();
                reply.addProperty("error_code", 0);
                exchange.replyJson(200, reply);
            }
        });
    }

    /** The package of the language named last in the path. */
    private static void languagePack(Exchange exchange) throws IOException {
        String id = exchange.getPath().substring("/language/".length());
        if (LANGUAGES.contains(id)) {
            exchange.reply(200, "application/octet-stream", "language package " + id);
        } else {
            exchange.reply(404, "text/plain", "no language " + id);
        }
    }
}
