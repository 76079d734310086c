/*
 * Periodic task that sends the device's GAID to the server's auth info endpoint as a JSON PUT,
 * with getIntervalDays giving PeriodicTask an interval of one day. runTask runs the checks in
 * uploadGaid on the calling thread, then AuthInfoTask makes the request on a pool thread and
 * reports back through onSucceeded or onFailed. Integer setting 658 holds PeriodicTask's stored
 * state, and boolean setting 657 records a finished upload.
 */
package com.daltedex.smartinput5.net;

import android.text.TextUtils;

import com.daltedex.smartinput5.TPApplication;
import com.daltedex.smartinput5.engine.Settings;
import com.daltedex.smartinput5.func.AsyncTaskBase;
import com.daltedex.smartinput5.func.gaid.GaidHelper;
import com.daltedex.smartinput5.ui.tip.TipNotifier;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * Uploads the GAID once through the auth info endpoint. Every early exit and every failed request
 * goes to onFailed(); only a zero error code counts as success.
 */
public class GaidUploader extends PeriodicTask {
    private static final String TAG = "GAIDUploader";

    // API Paths.
    private static final String AUTH_INFO_URL_FORMAT = "%s/auth/info";

    // Keys
    private static final int FLAG_ENABLED = 1;

    public GaidUploader(PeriodicTask.TaskConfig config) {
        super(config);
    }

    /**
     * PeriodicTask keeps its state in integer setting 658; the getter and the setter below read
     * and write the same key.
     */
    @Override
    protected int getStoredValue() {
        return Settings.getInstance().getIntSetting(658);
    }

    @Override
    protected void setStoredValue(int state) {
        Settings.getInstance().setIntSetting(658, state);
    }

    @Override
    protected float getIntervalDays() {
        return 1.0f;
    }

    @Override
    protected void runTask() {
        uploadGaid();
    }

    /**
     * Synchronized so that two runTask() calls on this instance cannot run the checks at the same
     * time. The request itself still runs on the thread pool.
     */
    private synchronized void uploadGaid() {
        // Settings and an app context are both needed before any setting or the GAID can be read,
        // so a run without either counts as failed.
        if (!Settings.isInitialized() || TPApplication.getAppContext() == null) {
            onFailed();
            return;
        }

        // Already uploaded successfully before
        if (Settings.getInstance().getBoolSetting(657)) {
            onSucceeded();
            return;
        }

        // When NetworkUtils.isEnabled() is true and TipNotifier.isAllowed() is false, the run
        // fails before any request is built; when isEnabled() is false, this check never stops the
        // run.
        if (NetworkUtils.isEnabled() && !TipNotifier.isAllowed()) {
            onFailed();
            return;
        }
        String gaid = GaidHelper.getGaid(TPApplication.getAppContext());
        String serverBaseUrl = NetworkUtils.getRequestBaseUrl(TPApplication.getAppContext(), null);

        // Both the GAID and the base URL must be non-empty; the request URL is later built as base
        // + "/auth/info".
        if (TextUtils.isEmpty(gaid) || TextUtils.isEmpty(serverBaseUrl)) {
            onFailed();
            return;
        }

        // The result arrives later in onPostExecute; this method returns without waiting for it.
        new AuthInfoTask(gaid, serverBaseUrl).executeInThreadPool();
    }

    private class AuthInfoTask extends AsyncTaskBase<Void, Object, Integer> {
        private Gson gson;
        private String gaid;
        private String baseUrl;

        /**
         * Each new task creates its own Gson, because the field starts as null.
         */
        public AuthInfoTask(String gaid, String baseUrl) {
            if (gson == null) {
                gson = new GsonBuilder().create();
            }
            this.gaid = gaid;
            this.baseUrl = baseUrl;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // The body is {"gaid": <value>}, sent as JSON with a PUT, and AuthManager's token goes
            // in an auth_token cookie.
            String url = String.format(Locale.US, AUTH_INFO_URL_FORMAT, baseUrl);
            Map<String, Object> data = new HashMap<>();
            data.put("gaid", gaid);

            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(data));
            Request request = new Request.Builder()
                    .url(url)
                    .addHeader("Cookie", "auth_token=" + AuthManager.getInstance().getAuthToken())
                    .put(body)
                    .build();
            OkHttpClient client = HttpManager.getInstance().getClient();
            Call call = client.newCall(request);
            try {
                // execute() blocks this pool thread until the server answers or the 10-second
                // timeouts of HttpManager's shared client expire.
                Response response = call.execute();
                ResponseBody responseBody = response.body();
                int errorCode = 0;
                if (responseBody != null) {
                    JSONObject jo = new JSONObject(responseBody.string());
                    // error_code decides the result: a body without that key gives -2, and any
                    // exception, including a network error or a body that is not a JSON object,
                    // gives -3; neither is 0, so both end in onFailed().
                    errorCode = jo.optInt("error_code", -2);
                }
                return errorCode;
            } catch (Throwable e) {
                e.printStackTrace();
                return -3;
            }
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // Only 0 marks the upload done and sets 657, so later runs return early. Any other
            // code goes to onFailed().
            if (result == 0) {
                onSucceeded();
                Settings.getInstance().setBoolSetting(657, true);
            } else {
                onFailed();
            }
        }

    }
}
