/*
 * Runs one HTTP command against region-chosen servers and turns the reply into public status
 * fields. execute() checks an optional run condition, lets a subclass fill a JSON body through
 * buildRequestBody, builds an OkHttp request with user agent, auth cookie and optional gzip, and
 * sends it through the shared HttpClient. From the reply it keeps the status, stores an auth_token
 * Set-Cookie through AuthManager, and parses a JSON body for error_code before handing it to
 * onResponseJson. Host and template strings are static and shared by every command, and each
 * construction rereads them through initHosts. Subclasses pick method, URL, command and suffix by
 * overriding the protected hooks.
 */
package com.daltedex.smartinput5.net.cmd;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.daltedex.smartinput5.TPApplication;
import com.daltedex.smartinput5.configuration.ConfigurationManager;
import com.daltedex.smartinput5.configuration.ConfigurationType;
import com.daltedex.smartinput5.engine.Settings;
import com.daltedex.smartinput5.func.AppEnvironment;
import com.daltedex.smartinput5.func.StringCodec;
import com.daltedex.smartinput5.net.Activator;
import com.daltedex.smartinput5.net.AuthManager;
import com.daltedex.smartinput5.net.HttpClient;
import com.daltedex.smartinput5.net.NetworkUtils;
import com.daltedex.smartinput5.oolong.EventLogger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.SSLPeerUnverifiedException;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpCmdBase {
    private static final String ERROR_CODE_KEY = "error_code";
    private static final String TAG = "HttpCmdBase";
    private static final String SALT = "7becaa2e054b959b3b7c8c95034949e4abdea5a2";
    /**
     * Reset to 0 at the start of each run, so 0 afterwards means no response was received.
     */
    public int statusCode;
    /**
     * A subclass sets this to true inside buildRequestBody to stop execute before any network
     * call.
     */
    public boolean aborted;
    public String statusMessage;
    /**
     * Set from the reply's error_code, or 0 when that key is absent; a run whose reply is not JSON
     * leaves the previous value.
     */
    public int errorCode;
    /**
     * Static, so every command sees the region picked by the latest initHosts call.
     */
    protected static int regionCode;
    protected static String baseHost;
    protected static String apiHost;
    protected static String backupApiHost;
    protected static String backupHost;
    /**
     * The last built request, kept only so cancel() can reach it.
     */
    private Request request;
    private RunCondition canRunChecker;
    private boolean compressBody = true;
    /**
     * Holds the start timestamp while a request is in flight, then the duration in milliseconds.
     */
    private long elapsedTime = 0;
    /**
     * Both templates end in "%s" for the caller to fill with a path.
     */
    private static String fallbackUrlTemplate;
    private static String secureUrlTemplate;

    protected HttpCmdBase() {
        // Runs on every construction, so a configuration or region change is picked up by the next
        // command.
        initHosts();
    }

    public interface RunCondition {
        boolean canRun(Context context);
    }

    /**
     * Returns with no change when the application context is not yet set, leaving earlier static
     * values in place. With HTTPS the API hosts come from the backup URLs with port 443; without
     * it they reuse the base hosts with port 80.
     */
    public static void initHosts() {
        Context context = TPApplication.getAppContext();
        if (context == null) {
            return;
        }
        boolean supportHttps = ConfigurationManager.getInstance(context).getBoolean(ConfigurationType.SERVER_SUPPORT_HTTPS, Boolean.valueOf(true));
        regionCode = NetworkUtils.getIdentifyRegion(context, true);
        backupHost = NetworkUtils.getImeServerUrl(context, regionCode);
        baseHost = NetworkUtils.getDaltedexServerUrl(context, regionCode);
        if (supportHttps) {
            apiHost = withPort(NetworkUtils.getDaltedexBackupUrl(context, regionCode), ":443");
            backupApiHost = withPort(NetworkUtils.getImeBackupUrl(context, regionCode), ":443");
        } else {
            apiHost = withPort(baseHost, ":80");
            backupApiHost = withPort(backupHost, ":80");
        }
        secureUrlTemplate = buildSecureUrl(NetworkUtils.getCloudInputServerHost(context, regionCode));
        // Always built from region 4, whatever the current region is.
        fallbackUrlTemplate = buildSecureUrl(NetworkUtils.getCloudInputServerHost(context, 4));
    }

    /** A host from the configuration may name its own port; the default is for one that doesn't. */
    private static String withPort(String url, String port) {
        return url.matches(".*:\\d+") ? url : url + port;
    }

    private static String buildSecureUrl(String baseUrl) {
        return baseUrl.substring(0, baseUrl.indexOf("%s") - 1) + ":443" + "/" + "%s";
    }

    /**
     * With a checker, both the checker and Activator.isActivated must pass; with no checker
     * activation is not checked at all.
     */
    private boolean canRunNow(Context context) {
        if (canRunChecker != null) {
            return (!(canRunChecker.canRun(context)) || !Activator.isActivated(context)) ? false : true;
        } else {
            return true;
        }
    }

    public void setRunCondition(RunCondition checker) {
        canRunChecker = checker;
    }

    /**
     * Returns the HTTP status, or 0 when the body could not be built, the build was aborted or no
     * response arrived. A command blocked by its run condition reports 200 with errorCode 0, sends
     * nothing and logs no statistics.
     */
    public int execute() {
        Context context = AppEnvironment.getContext();
        if (!canRunNow(context)) {
            errorCode = 0;
            return 200;
        }

        statusCode = 0;

        JSONObject requestBodyJson = null;
        Object requestBodyObj = null;
        // Only POST and PUT get a body from buildRequestBody; other methods pass null data.
        if ("POST".equals(getMethod()) || "PUT".equals(getMethod())) {
            try {
                requestBodyJson = new JSONObject();
                // Cleared before each build so an abort from an earlier run doesn't stop this one.
                aborted = false;
                requestBodyObj = buildRequestBody(requestBodyJson);
                if (aborted) {
                    return statusCode;
                }
            } catch (JSONException e) {
                return statusCode;
            }

            // When the subclass returns null, the JSON it filled is sent instead.
            if (requestBodyObj == null) {
                requestBodyObj = requestBodyJson;
            }
        }
        elapsedTime = System.currentTimeMillis();
        Response response = doRequest(requestBodyObj);
        elapsedTime = System.currentTimeMillis() - elapsedTime;
        if (response == null) {
            return statusCode;
        }
        statusCode = response.code();
        statusMessage = response.message();

        // This class's handleCookies always returns false, so the body is always read unless a
        // subclass overrides it.
        if (!handleCookies(response)) {
            ResponseBody entity = response.body();
            String responseText = null;
            if (entity != null) {
                // The unread ResponseBody is handed over as is under "entity" so the subclass can
                // consume it itself; this path returns before statistics are reported.
                if (isRawResponse()) {
                    try {
                        JSONObject responseBodyJson = new JSONObject();
                        responseBodyJson.put("entity", entity);
                        onResponseJson(responseBodyJson);
                    } catch (JSONException e) {
                        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                    }
                    return statusCode;
                }
                try {
                    responseText = entity.string();
                } catch (IOException e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                }
            }

            JSONObject responseBodyJson = null;
            // Blank or non-JSON text leaves responseBodyJson null, so neither handleJson nor
            // onResponseJson runs.
            if (responseText != null && !responseText.trim().equals("")) {
                try {
                    responseBodyJson = new JSONObject(responseText);
                } catch (JSONException e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                }
            }

            if (responseBodyJson != null) {
                try {
                    // handleJson runs first so errorCode is set and an expired token is cleared
                    // before the subclass sees the reply.
                    handleJson(responseBodyJson);
                    onResponseJson(responseBodyJson);
                } catch (JSONException e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                }
            }
        }

        reportStatistics();
        return statusCode;
    }

    private Request buildRequest(String method, Object data, String baseUrl,
                                 String cmd, String subCmd, Map<String, String> headers,
                                 boolean allowSettingsToken) {
        if (TextUtils.isEmpty(baseUrl)) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(baseUrl);
        sb.append(cmd);
        if (!TextUtils.isEmpty(subCmd)) {
            sb.append(subCmd);
        }
        String url = sb.toString();
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        requestBuilder.header("User-Agent", String
                .format(Locale.US, "%s (%s %s)", "TouchPalv5", Build.DEVICE, Build.ID));

        // The token from AuthManager wins; setting 398 is read only when it is empty, the command
        // allows it and Settings is initialised.
        String authToken = AuthManager.getInstance().getAuthToken();
        if (TextUtils.isEmpty(authToken) && allowSettingsToken && Settings.isInitialized()) {
            authToken = Settings.getInstance().getStringSetting(398);
        }
        if (!TextUtils.isEmpty(authToken)) {
            requestBuilder.addHeader("Cookie", "auth_token=" + authToken);
        }
        // Entries with an empty name or value are skipped; addHeader appends, so a name given
        // twice is sent twice.
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                String name = entry.getKey();
                String value = entry.getValue();
                if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(value)) {
                    requestBuilder.addHeader(name, value);
                }
            }
        }

        RequestBody requestBody = null;
        if (method.equals("POST") || method.equals("PUT") || method.equals("DELETE")) { //The entity is not used for HTTP GET
            // A byte array is sent unchanged but labelled gzip, so callers must pass bytes that
            // are already compressed.
            if (data instanceof byte[]) {
                requestBuilder.header("Content-Encoding", "gzip");
                requestBody = RequestBody.create(PLAIN_TYPE, (byte[]) data);
            } else if (data instanceof File) {
                // A file is streamed as octet-stream with no Content-Encoding.
                requestBody = RequestBody.create(OCTET_TYPE, (File) data);
            } else if (compressBody) {
                if (data != null) {
                    byte[] result = gzipCompress(data.toString());
                    // gzipCompress gives null for text of 64 characters or fewer, or when
                    // compression produced nothing; the text then goes uncompressed.
                    if (result != null) {
                        requestBuilder.header("Content-Encoding", "gzip");
                        requestBody = RequestBody.create(PLAIN_TYPE, result);
                    } else {
                        requestBody = RequestBody.create(PLAIN_TYPE, data.toString());
                    }
                }
            } else if (data != null) {
                requestBody = RequestBody.create(PLAIN_TYPE, data.toString());
            }
        }
        // A POST or PUT with no body falls through to the builder's default GET; DELETE is sent
        // with or without a body.
        if (method.equals("POST") && requestBody != null) {
            requestBuilder.post(requestBody);
        } else if (method.equals("PUT") && requestBody != null) {
            requestBuilder.put(requestBody);
        } else if (method.equals("DELETE")) {
            if (requestBody != null) {
                requestBuilder.delete(requestBody);
            } else {
                requestBuilder.delete();
            }
        }
        return requestBuilder.build();
    }

    /**
     * Compared against the String's character count, not its UTF-8 byte count.
     */
    private static final int GZIP_THRESHOLD = 64;

    /**
     * Returns null for short input, and also when an IOException leaves the output buffer empty.
     */
    private byte[] gzipCompress(String data) {
        byte[] result = null;
        if (data.length() > GZIP_THRESHOLD) {
            ByteArrayOutputStream baos = null;
            GZIPOutputStream gout = null;
            try {
                byte[] byteArray = data.getBytes("UTF-8");
                baos = new ByteArrayOutputStream();
                gout = new GZIPOutputStream(baos);
                gout.write(byteArray);
                // finish() writes the gzip trailer, so it must run before the buffer is read.
                gout.finish();
                baos.flush();
            } catch (IOException e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
            if (baos != null && baos.size() > 0) {
                result = baos.toByteArray();
            }
            if (gout != null) {
                try {
                    gout.close();
                } catch (IOException e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                }
            }
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                }
            }
        }
        return result;
    }

    private static final MediaType MARKDOWN_TYPE = MediaType.parse("text/x-markdown; charset=utf-8");
    private static final MediaType PLAIN_TYPE = MediaType.parse("text/plain; charset=utf-8");
    private static final MediaType OCTET_TYPE = MediaType.parse("application/octet-stream");

    /**
     * Any exception, including a failure to build the request, yields null, which execute reports
     * as status 0.
     */
    private Response doRequest(Object data) {
        Response response = null;
        try {
            boolean allowSettingsToken = allowSettingsToken();
            request = buildRequest(getMethod(), data, getUrl(), getCmd(), getUrlSuffix(), getHeaders(), allowSettingsToken);
            response = HttpClient.getInstance().execute(request, getCmd());
        } catch (SSLPeerUnverifiedException e) {
            // A server whose certificate can't be verified is not asked again over plain HTTP: the
            // command fails.
        } catch (Exception e) {
        }
        return response;
    }

    /**
     * Overrides should call this to keep error-code parsing and token expiry handling.
     */
    protected void handleJson(JSONObject json) {
        errorCode = parseErrorCode(json);
        handleAuthExpired(errorCode);
    }

    /**
     * A missing or non-integer error_code gives 0.
     */
    private int parseErrorCode(JSONObject json) {
        if (null != json && json.has(ERROR_CODE_KEY)) {
            try {
                return json.getInt(ERROR_CODE_KEY);
            } catch (JSONException e) {

            }
        }
        return 0;
    }

    private void handleAuthExpired(int errorCode) {
        // Error 1001 clears the stored token, so later requests send no auth cookie unless a
        // settings token is allowed.
        if (errorCode == 1001) {
            AuthManager.getInstance().setAuthToken("");
        }
    }

    protected Map<String, String> getHeaders() {
        return null;
    }

    protected void onResponseJson(JSONObject json) throws JSONException {

    }

    protected Object buildRequestBody(JSONObject json) throws JSONException {
        return null;
    }

    /**
     * Cancels only the last request built by this command and forgets it.
     */
    public void cancel() {
        if (request != null) {
            HttpClient.getInstance().cancel(request);
            request = null;
        }
    }

    public boolean isCacheable() {
        return false;
    }

    /**
     * Affects only bodies that are neither byte arrays nor files.
     */
    public void setCompressBody(boolean value) {
        compressBody = value;
    }

    /**
     * Also passed to HttpClient.execute and logged in statistics.
     */
    protected String getCmd() {
        return null;
    }

    protected String getMethod() {
        return "POST";
    }

    protected String getUrl() {
        return null;
    }

    // 11 skips the "auth_token=" prefix
    private String extractAuthToken(String cookieString) {
        String[] cookies = cookieString.split(";");
        String authToken = null;
        if (cookies.length == 1 && cookieString.startsWith("auth_token")) {
            authToken = cookieString.substring(11, cookieString
                    .length());
        } else if (cookies.length > 1) {
            for (int i = 0; i < cookies.length; i++) {
                if (cookies[i].startsWith("auth_token")
                        && cookies[i].length() > 11) {
                    authToken = cookies[i].substring(11, cookies[i]
                            .length());
                    break;
                }
            }
        }
        return authToken;
    }

    protected boolean isRawResponse() {
        return false;
    }

    protected boolean allowSettingsToken() {
        return false;
    }

    /**
     * Acts only on status 200. For the first Set-Cookie holding a token, it stores the current
     * time in setting 204, stores the region in setting 364 only while that is still 0, then saves
     * the token. It always returns false, so execute goes on to read the body.
     */
    protected boolean handleCookies(Response response) {
        if (response != null && statusCode == 200) {
            List<String> cookieList = response.headers("Set-Cookie");
            if (cookieList.size() == 0) {
                return false;
            }
            for (String cookieString : cookieList) {
                if (cookieString.contains("auth_token") && extractAuthToken(cookieString) != null) {
                    String authToken = extractAuthToken(cookieString);
                    if (!TextUtils.isEmpty(authToken)) {
                        Settings.getInstance().setIntSetting(204,
                                NetworkUtils.getCurrentTimeSeconds(), false);
                        if (Settings.getInstance().getIntSetting(364) == 0) {
                            Settings.getInstance().setIntSetting(364,
                                    regionCode, false);
                        }
                        AuthManager.getInstance().setAuthToken(authToken);
                    }
                    // Stops after the first matching cookie even when its token is empty.
                    break;
                }
            }
        }
        return false;
    }

    /**
     * Region 2 with any language other than exactly "zh-cn" (e.g. "zh-tw" or null) uses the
     * region-4 template.
     */
    protected String selectUrlTemplate(String lang) {
        if (regionCode == 2 && !"zh-cn".equals(lang)) {
            return fallbackUrlTemplate;
        }
        return secureUrlTemplate;
    }

    /**
     * 0 until the first request has been sent.
     */
    public long getElapsedTime() {
        return elapsedTime;
    }

    /**
     * Uses the runtime class, so an anonymous subclass gives an empty string.
     */
    public String getCmdName() {
        return this.getClass().getSimpleName();
    }

    public String getTag() {
        return null;
    }

    /**
     * Logs URL, command, duration, status, error code and time in seconds, with the client's byte
     * counters, region name, network operator, locale, local IP and network type.
     */
    private void reportStatistics() {
        Context context = AppEnvironment.getContext();
        if (context != null) {
            Map<String, Object> data = new HashMap<>();
            data.put("url", getUrl());
            data.put("cmd", getCmd());
            data.put("time", elapsedTime);
            data.put("stcd", statusCode);
            data.put("ercd", errorCode);
            data.put("ts", System.currentTimeMillis() / 1000);

            long rxb = HttpClient.getInstance().getReceivedBytes();
            long txb = HttpClient.getInstance().getSentBytes();
            String reg = NetworkUtils.findServerRegion(regionCode).getDisplayName(context);
            String nwop = NetworkUtils.getMncNetwork(context);
            String loc = NetworkUtils.getLocaleTag(context);
            String ip = NetworkUtils.getLocalIpAddress();
            String nwtp = AuthManager.getInstance().getNetworkType();
            data.put("rxbs", rxb);
            data.put("txbs", txb);
            data.put("reg", reg);
            data.put("nwop", nwop);
            data.put("loc", loc);
            data.put("ip", ip);
            data.put("nwtp", nwtp);

            EventLogger.getInstance(context).logEvent("NETWORK/CMD_REQUEST", data, "/STATISTIC/");
        }
    }

    protected String getUrlSuffix() {
        return null;
    }

    /**
     * Only the salt is hashed; its SHA-256 digest becomes the key that StringCodec.encrypt applies
     * to the normalised input. Returns null when UTF-8 or SHA-256 is unavailable.
     */
    protected String hashWithSalt(String input) {
        try {
            MessageDigest sha = MessageDigest.getInstance("SHA-256");
            sha.update(getSalt().getBytes("UTF-8"));

            byte[] byteinput = StringCodec.normalize(input).getBytes("UTF-8");
            byte[] digestedinput = sha.digest();
            return StringCodec.encrypt(byteinput, digestedinput);
        } catch (UnsupportedEncodingException | NoSuchAlgorithmException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }

        return null;
    }

    /**
     * Subclasses may override this to use a different key for hashWithSalt.
     */
    protected String getSalt() {
        return StringCodec.decode(StringCodec.encode(SALT, 8), 14);
    }
}
