/*
 * Checks the server for the navigator page once a day and hands a valid answer to the manager. The
 * periodic base decides when runTask runs, and keeps its last-run value in the manager's
 * preferences through getStoredValue and setStoredValue. runTask starts the background fetch. Its
 * result reports success or failure back to the base before the manager compares versions.
 */
package com.daltedex.smartinput5.urlnavigator;

import android.content.Context;

import com.daltedex.smartinput5.TPApplication;
import com.daltedex.smartinput5.func.AsyncTaskBase;
import com.daltedex.smartinput5.net.HttpClient;
import com.daltedex.smartinput5.net.NetworkUtils;
import com.daltedex.smartinput5.net.PeriodicTask;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Once a day, asks the CDN for the navigator page's latest version and its address, which the
 * manager downloads when it is newer than the local page. The time of the last answer is kept in
 * the manager's preferences.
 */
public class UrlNavigatorUpdateTask extends PeriodicTask {
    private static final String LAST_CHECK = "LAST_CHECK";
    private static final String VERSION_PATH = "/urlnavigator/version.json";

    public UrlNavigatorUpdateTask(TaskConfig config) {
        super(config);
    }

    private static UrlNavigatorManager getManager() {
        return UrlNavigatorManager.getInstance(TPApplication.getAppContext());
    }

    @Override
    protected int getStoredValue() {
        // 0 when no value was ever stored.
        return getManager().preferences.getInt(LAST_CHECK, 0);
    }

    @Override
    protected void setStoredValue(int value) {
        getManager().preferences.edit().putInt(LAST_CHECK, value).apply();
    }

    @Override
    protected float getIntervalDays() {
        return 1;
    }

    @Override
    protected void runTask() {
        new VersionCheckTask().executeInThreadPool();
    }

    /** Gets {"version": ..., "url": ...}; null when the server gives none. */
    class VersionCheckTask extends AsyncTaskBase<Void, Void, JSONObject> {
        @Override
        protected JSONObject doInBackground(Void... params) {
            Context context = TPApplication.getAppContext();
            // The CDN host depends on the device's region; the path is the same everywhere.
            HttpUrl url = HttpUrl.parse("https://" + NetworkUtils.getImeDefaultCdnHost(context,
                    NetworkUtils.getIdentifyRegion(context, true)) + VERSION_PATH);
            // HttpUrl.parse gives null for an address it cannot read, such as one with an unusable
            // host.
            if (url == null) {
                return null;
            }
            // try-with-resources closes the response, and its body, on every path.
            try (Response response = HttpClient.getInstance().execute(new Request.Builder().url(url).build(), "url_navigator")) {
                if (response == null || response.code() != 200 || response.body() == null) {
                    return null;
                }
                JSONObject info = new JSONObject(response.body().string());
                // These reads throw JSONException when a key is missing, so a non-null result
                // always has both keys.
                info.getString("version");
                info.getString("url");
                return info;
            } catch (IOException | JSONException e) {
                ThrowableExtension.printStackTrace(e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(JSONObject info) {
            if (info == null) {
                // No answer, a bad status or a malformed body all count as a failed run.
                onFailed();
                return;
            }
            onSucceeded();
            // optString cannot fail here, because both keys were checked in the background.
            getManager().onVersionKnown(info.optString("url"), info.optString("version"));
        }
    }
}
