/*
 * Holds one shared OkHttpClient and sends asynchronous GET and JSON POST requests whose results
 * reach an ApiCallback. get and postJson build a Request through buildRequest, enqueue it on the
 * client, and wrap the callback in a ResponseCallbackAdapter that parses the response and posts
 * the outcome to the main thread. getClient lets other code, such as GaidUploader, run its own
 * calls on the same client.
 */
package com.daltedex.smartinput5.net;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class HttpManager {

    private static HttpManager instance = null;

    public static final MediaType JSON_MEDIA_TYPE
            = MediaType.parse("application/json; charset=utf-8");

    /**
     * Connect and read timeouts are 10 seconds each for every request made through this client.
     */
    private OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();

    /**
     * Created lazily on the first call; later calls return the same instance and so the same
     * client.
     */
    public static HttpManager getInstance() {
        if (instance == null) {
            instance = new HttpManager();
        }
        return instance;
    }

    private HttpManager() {
    }

    /**
     * An empty URL is reported to the callback through notifyError and nothing is sent; params
     * become the query string, e.g. {q=abc} turns URL U into U?q=abc.
     */
    public void get(String url, Map<String, Object> params, String authToken, ApiCallback callback) {
        if (TextUtils.isEmpty(url) && callback != null) {
            callback.notifyError(new IllegalArgumentException("Url is empty."));
            return;
        }

        final Request request = buildRequest(url, params, null, authToken);
        final Call call = client.newCall(request);

        call.enqueue(newCallback(callback));
    }

    public OkHttpClient getClient() {
        return client;
    }

    public void postJson(String url, Object object, String authToken, ApiCallback callback) {
        if (TextUtils.isEmpty(url) && callback != null) {
            callback.notifyError(new IllegalArgumentException("Url is empty."));
            return;
        }

        // The object is serialized with a fresh Gson and sent as a POST body with JSON_MEDIA_TYPE.
        String jsonString = new Gson().toJson(object);
        RequestBody body = RequestBody.create(JSON_MEDIA_TYPE, jsonString);

        final Request request = buildRequest(url, null, body, authToken);
        final Call call = client.newCall(request);

        call.enqueue(newCallback(callback));
    }

    private Request buildRequest(String url, Map<String, Object> params, RequestBody body, String authToken) {
        Request.Builder builder = new Request.Builder();
        if (params != null) {
            builder.url(url.concat(buildQuery(params)));
        } else {
            builder.url(url);
        }
        // The token is sent as an auth_token cookie only when it is non-empty; with no body, the
        // builder keeps its default method, GET.
        if (!TextUtils.isEmpty(authToken)) {
            builder.addHeader("Cookie", "auth_token=" + authToken);
        }
        if (body != null) {
            builder.post(body);
        }

        return builder.build();
    }

    private Callback newCallback(ApiCallback callback) {
        return new ResponseCallbackAdapter(this, callback);
    }

    /**
     * Entries with a null value are skipped, and the rest keep the map's iteration order: {a=1,
     * b=null, c=x} builds "&a=1&c=x", which becomes "?a=1&c=x"; an empty map or all-null values
     * give "", leaving the URL unchanged.
     */
    private String buildQuery(Map<String, Object> parameters) {
        StringBuilder query = new StringBuilder();
        Set<Map.Entry<String, Object>> entrySet = parameters.entrySet();
        for (Map.Entry<String, Object> entry : entrySet) {
            appendParam(query, entry.getKey(), entry.getValue());
        }

        // Turn the leading "&" into "?"
        if (query.length() > 0) {
            query.replace(0, 1, "?");
        }
        return query.toString();
    }

    /**
     * Keys and values are appended in their plain string form, with no encoding.
     */
    private void appendParam(StringBuilder query, String key, Object value) {
        if (query != null && value != null) {
            query.append("&").append(key).append("=").append(value);
        }
    }

}
