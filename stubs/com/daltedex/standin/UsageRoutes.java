package com.daltedex.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;

/**
 * Part of the stand-in server: the usage server's upload of records (the data-upload library's
 * DataUploader). A batch is taken when it names the app's identifier and holds records: the reply
 * tells how many it took; any other gets error_code 1.
 */
public final class UsageRoutes {
    private UsageRoutes() {
    }

    static void addTo(StandInServer server) {
        server.route("POST", "/statistic/upload", UsageRoutes::upload);
    }

    private static void upload(Exchange exchange) throws IOException {
        JsonObject body = exchange.getBodyJson();
        JsonObject app = body.getAsJsonObject("app");
        JsonArray records = body.getAsJsonArray("records");
        boolean taken = app != null && app.has("identifier") && !app.get("identifier").getAsString().isEmpty()
                && records != null && records.size() > 0;
        JsonObject reply = new JsonObject();
        reply.addProperty("error_code", taken ? 0 : NetRoutes.ERROR_BAD_REQUEST);
        reply.addProperty("received", taken ? records.size() : 0);
        exchange.replyJson(taken ? 200 : 400, reply);
    }
}
