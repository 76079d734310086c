/*
 * Every three days, downloads an app blacklist configuration from a CDN host picked by region and
 * stores it in settings. runTask starts FetchBlacklistTask on the thread pool. fetchConfig then
 * makes a conditional HTTP GET in the background, and handleResult parses the reply after
 * execution and reports onSucceeded or onFailed to the outer task. mEtag carries the response tag
 * from the fetch step to the result step, where it is saved as string setting 648 and sent in the
 * If-None-Match header of the next request.
 */
package com.daltedex.smartinput5.func.component;

import android.text.TextUtils;

import com.daltedex.smartinput5.TPApplication;
import com.daltedex.smartinput5.engine.Settings;
import com.daltedex.smartinput5.func.AppEnvironment;
import com.daltedex.smartinput5.func.AsyncTaskBase;
import com.daltedex.smartinput5.net.HttpClient;
import com.daltedex.smartinput5.net.NetworkUtils;
import com.daltedex.smartinput5.net.PeriodicTask;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.eldedor.android.resource.ui.core.TextDecoder;

import java.io.IOException;
import java.util.Locale;

import javax.net.ssl.SSLPeerUnverifiedException;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BlacklistConfigTask extends PeriodicTask {

    private static final String VERSION_KEY = "version";
    private static final String ENABLE_COLLECT_KEY = "enable_collect";
    private static final String APP_BLACKLIST_KEY = "app_blacklist";
    private static final String CONFIG_URL_FORMAT = "https://%s/default/TouchPal/daltedex.smartinput.android.public/config/dcs_oem.cfg";
    private static final int RETRY_LIMIT = 3;
    private static final String ETAG_HEADER = "ETag";

    public BlacklistConfigTask(TaskConfig config) {
        super(config);
    }

    @Override
    protected int getStoredValue() {
        return Settings.getInstance().getIntSetting(647);
    }

    @Override
    protected void setStoredValue(int value) {
        Settings.getInstance().setIntSetting(647, value);
    }

    @Override
    protected void runTask() {
        new FetchBlacklistTask().executeInThreadPool(new Void[0]);
    }

    @Override
    protected float getIntervalDays() {
        return 3;
    }

    /**
     * mEtag is written in doInBackground and read in onPostExecute, so each run needs its own
     * instance, and runTask creates one per run.
     */
    class FetchBlacklistTask extends AsyncTaskBase {
        private String mEtag;

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchConfig((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            handleResult((String) result);
        }

        protected String fetchConfig(Void... args) {
            Request.Builder builder = new Request.Builder();
            int region = NetworkUtils.getIdentifyRegion(TPApplication.getAppContext(), true);
            String host = NetworkUtils.getImeDefaultCdnHost(TPApplication.getAppContext(), region);
            builder.url(String.format(Locale.US, CONFIG_URL_FORMAT, host));
            // Sends the tag saved from the last config that parsed, so a 304 reply means the
            // server copy has not changed since then.
            builder.addHeader("If-None-Match", Settings.getInstance().getStringSetting(648));
            Response response = null;
            try {
                response = HttpClient.getInstance().execute(builder.build(), "blacklist_checker");
            } catch (SSLPeerUnverifiedException e) {
                ThrowableExtension.printStackTrace(e);
            }
            // Null here covers both an SSL peer failure and a null result from the client, and
            // handleResult turns it into onFailed.
            if (response == null) {
                return null;
            }
            // 304 Not Modified: the stored configuration is still current
            if (response.code() == 304) {
                response.close();
                // The sentinel "success" tells handleResult to report success without decoding or
                // parsing anything.
                return "success";
            } else if (response.code() != 200 || response.body() == null) {
                if (response.body() != null) {
                    response.close();
                }
                return null;
            }
            // The tag is stored once the body has been read and parsed.
            mEtag = response.header(ETAG_HEADER, "");
            String configStr = null;
            try {
                configStr = response.body().string();
            } catch (IOException e) {
                ThrowableExtension.printStackTrace(e);
            }
            // An IOException while reading the body leaves this null, which handleResult treats as
            // a failure.
            return configStr;
        }

        protected void handleResult(String result) {
            if (TextUtils.isEmpty(result)) {
                BlacklistConfigTask.this.onFailed();
                return;
            } else if (TextUtils.equals(result, "success")) {
                BlacklistConfigTask.this.onSucceeded();
                return;
            }
            result = TextDecoder.decode(result);
            try {
                // A missing version, enable_collect or app_blacklist key throws JSONException,
                // which reports failure before the new tag is saved, so the old tag is sent again
                // next time.
                JSONObject resultJson = new JSONObject(result);
                int remoteVersion = (int) resultJson.get(VERSION_KEY);
                boolean remoteEnableCollect = (boolean) resultJson.get(ENABLE_COLLECT_KEY);
                JSONArray remoteBlackList = resultJson.getJSONArray(APP_BLACKLIST_KEY);
                Settings.getInstance().setStringSetting(648, mEtag);
                // Only a strictly newer version replaces the stored blacklist, version and collect
                // flag. For example, with stored version 4, a remote 5 is applied and reports
                // success, while a remote 4 changes nothing and reports neither success nor
                // failure.
                if (remoteVersion > Settings.getInstance().getIntSetting(646)) {
                    if (remoteBlackList != null) {
                        Settings.getInstance().setIntSetting(646, remoteVersion);
                        Settings.getInstance().setStringSetting(645, remoteBlackList.toString());
                        Settings.getInstance().setBoolSetting(649, remoteEnableCollect);
                        BlacklistConfigTask.this.onSucceeded();
                    } else {
                        BlacklistConfigTask.this.onFailed();
                    }
                }
                // The data collector is refreshed after every successful parse, whether or not the
                // version was newer, and only when AppEnvironment has been initialized.
                if (AppEnvironment.isInitialized()) {
                    AppEnvironment.getInstance().getDataCollector().refreshBlacklist();
                }
            } catch (JSONException e) {
                BlacklistConfigTask.this.onFailed();
                ThrowableExtension.printStackTrace(e);
            }
        }
    }
}
