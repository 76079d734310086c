package com.daltedex.standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.Map;

/**
 * Part of the stand-in server: the routes of the network area (HttpManager's JSON calls and the
 * HttpCmdBase commands), and the token check that every command route shares.
 */
public final class NetRoutes {
    /** The error_code of a request whose auth_token is not the one the server issued. */
    public static final int ERROR_AUTH_EXPIRED = 1001;
    /** The error_code of a request that lacks what the route needs. */
    public static final int ERROR_BAD_REQUEST = 1;
    /** Data key: the GAID that the session of the token (appended) uploaded. */
    public static final String GAID = "gaid/";
    /** Data key: the latest version code of the app whose app id is appended; none: the one it runs. */
    public static final String LATEST_VERSION = "latest_version/";

    private NetRoutes() {
    }

    static void addTo(StandInServer server) {
        server.route("GET", "/echo", NetRoutes::echo);
        server.route("POST", "/echo", NetRoutes::echo);
        server.route("POST", "/ads/typing_speed", exchange -> typingSpeed(server, exchange));
        server.route("PUT", "/auth/info", exchange -> authInfo(server, exchange));
        server.route("POST", "/auth/logout", exchange -> logout(server, exchange));
        server.route("POST", "/version/check", exchange -> versionCheck(server, exchange));
    }

    /**
     * Checks a command's auth_token cookie. None: the server's token is issued in a Set-Cookie.
     * Another than the server's: an error_code 1001 reply is sent and false returned.
     */
    public static boolean authorize(StandInServer server, Exchange exchange) throws IOException {
        String token = exchange.getCookie("auth_token");
        if (token == null) {
            exchange.addHeader("Set-Cookie", "auth_token=" + server.issueToken() + "; Path=/");
        } else if (!token.equals(server.getAuthToken())) {
            JsonObject reply = new JsonObject();
            reply.addProperty("error_code", ERROR_AUTH_EXPIRED);
            exchange.replyJson(200, reply);
            return false;
        }
        return true;
    }

    /** Tells the request back: method, query, the auth_token cookie and the JSON body. */
    private static void echo(Exchange exchange) throws IOException {
        JsonObject reply = new JsonObject();
        reply.addProperty("method", exchange.getMethod());
        JsonObject query = new JsonObject();
        for (Map.Entry<String, String> param : exchange.getQuery().entrySet()) {
            query.addProperty(param.getKey(), param.getValue());
        }
        reply.add("query", query);
        reply.addProperty("token", exchange.getCookie("auth_token"));
        String body = exchange.getBody();
        if (!body.isEmpty()) {
            reply.add("body", JsonParser.parseString(body));
        }
        exchange.replyJson(200, reply);
    }

    /** One ad for the typing speed sent: more of them the more was typed today. */
    private static void typingSpeed(StandInServer server, Exchange exchange) throws IOException {
        if (!authorize(server, exchange)) {
            return;
        }
        JsonObject request = exchange.getBodyJson();
        int commits = request.get("western_commit").getAsInt() + request.get("chinese_commit").getAsInt();
        int level = request.has("level") ? request.get("level").getAsInt() : 0;
        JsonObject reply = new JsonObject();
        reply.addProperty("error_code", 0);
        reply.addProperty("ad_count", 1 + commits / 100);
        reply.addProperty("title", commits + " words today");
        reply.addProperty("subtitle", "level " + level);
        reply.addProperty("button_text", "Open");
        reply.addProperty("image_url", "https://" + server.getHost() + "/ads/image/" + level);
        reply.addProperty("link_url", "https://" + server.getHost() + "/ads/link/" + level);
        exchange.replyJson(200, reply);
    }

    private static JsonObject errorCode(int code) {
        JsonObject reply = new JsonObject();
        reply.addProperty("error_code", code);
        return reply;
    }

    /** Keeps the GAID that the device sends for its session. */
    private static void authInfo(StandInServer server, Exchange exchange) throws IOException {
        if (!authorize(server, exchange)) {
            return;
        }
        JsonObject request = exchange.getBodyJson();
        String gaid = request.has("gaid") ? request.get("gaid").getAsString() : "";
        if (gaid.isEmpty()) {
            exchange.replyJson(200, errorCode(ERROR_BAD_REQUEST));
            return;
        }
        server.setData(GAID + server.getAuthToken(), gaid);
        exchange.replyJson(200, errorCode(0));
    }

    /** Ends the session of the token sent; the reply's cookie opens another, a guest's. */
    private static void logout(StandInServer server, Exchange exchange) throws IOException {
        String token = exchange.getCookie("auth_token");
        if (token != null && !authorize(server, exchange)) {
            return;
        }
        if (token != null) {
            server.setData(GAID + token, null);
            server.setAuthToken(null);
        }
        exchange.addHeader("Set-Cookie", "auth_token=" + server.issueToken() + "; Path=/");
        exchange.replyJson(200, errorCode(0));
    }

    /** Tells the latest version of the app asked about. */
    private static void versionCheck(StandInServer server, Exchange exchange) throws IOException {
        JsonObject request = exchange.getBodyJson();
        String latest = server.getData(LATEST_VERSION + request.get("app_id").getAsString());
        JsonObject reply = errorCode(0);
        reply.addProperty("latest_version", latest != null ? latest : request.get("current_version").getAsString());
        exchange.replyJson(200, reply);
    }
}
