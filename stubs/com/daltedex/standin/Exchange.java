package com.daltedex.standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * Part of the stand-in server: one request as received (its body unzipped when it is labelled and
 * is gzip data) and the means to answer it. Kept for tests to look at.
 */
public final class Exchange {
    private final HttpExchange mExchange;
    private final byte[] mRawBody;
    private final byte[] mBody;

    Exchange(HttpExchange exchange) throws IOException {
        mExchange = exchange;
        mRawBody = readAll(exchange.getRequestBody());
        mBody = isLabelledGzip() && isGzip(mRawBody)
                ? readAll(new GZIPInputStream(new ByteArrayInputStream(mRawBody))) : mRawBody;
    }

    private boolean isLabelledGzip() {
        return "gzip".equalsIgnoreCase(getHeader("Content-Encoding"));
    }

    /** The body is labelled gzip but is not gzip data: no server can read it. */
    boolean isBodyUnreadable() {
        return isLabelledGzip() && !isGzip(mRawBody);
    }

    public String getMethod() {
        return mExchange.getRequestMethod();
    }

    public String getPath() {
        return mExchange.getRequestURI().getPath();
    }

    /** The query's parameters, decoded, in their order. */
    public Map<String, String> getQuery() {
        Map<String, String> query = new LinkedHashMap<>();
        String raw = mExchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                query.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
        return query;
    }

    public String getHeader(String name) {
        return mExchange.getRequestHeaders().getFirst(name);
    }

    /** The value of the named request cookie, or null. */
    public String getCookie(String name) {
        List<String> cookies = mExchange.getRequestHeaders().get("Cookie");
        if (cookies != null) {
            for (String header : cookies) {
                for (String cookie : header.split(";")) {
                    String[] pair = cookie.trim().split("=", 2);
                    if (pair.length == 2 && pair[0].equals(name)) {
                        return pair[1];
                    }
                }
            }
        }
        return null;
    }

    /** The body was sent gzip'd. */
    public boolean isBodyCompressed() {
        return isGzip(mRawBody);
    }

    public String getBody() {
        return new String(mBody, StandardCharsets.UTF_8);
    }

    /** The body as a JSON object; an empty body gives an empty object. */
    public JsonObject getBodyJson() {
        return mBody.length == 0 ? new JsonObject() : JsonParser.parseString(getBody()).getAsJsonObject();
    }

    public void addHeader(String name, String value) {
        mExchange.getResponseHeaders().add(name, value);
    }

    public void reply(int code, String contentType, String body) throws IOException {
        reply(code, contentType, body.getBytes(StandardCharsets.UTF_8));
    }

    public void reply(int code, String contentType, byte[] bytes) throws IOException {
        if (contentType != null) {
            mExchange.getResponseHeaders().set("Content-Type", contentType);
        }
        mExchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = mExchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public void replyJson(int code, JsonObject json) throws IOException {
        reply(code, "application/json; charset=utf-8", json.toString());
    }

    private static boolean isGzip(byte[] data) {
        return data.length > 1 && (data[0] & 0xff) == 0x1f && (data[1] & 0xff) == 0x8b;
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (IOException e) {
            return text;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
