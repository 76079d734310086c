package com.daltedex.tark.uploaddata;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * STAND-IN for the maker's data-upload library, which can't be had. It sends records, with what the
 * app's UploadDataProvider tells of it, to the usage server whose host the app names: one POST of
 * JSON {"app": {...}, "records": [...]} to https://host/statistic/upload, on a thread of its own.
 * The server has taken them when it answers 200 with error_code 0; the callback hears whether it did.
 */
public class DataUploader {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final Executor sExecutor = Executors.newSingleThreadExecutor();

    public interface UploadCallback {
        void onUploadFinished(boolean succeeded);
    }

    private final UploadDataProvider mProvider;
    private final String mHost;

    public DataUploader(UploadDataProvider provider, String host) {
        mProvider = provider;
        mHost = host;
    }

    /** The callback, if any, is called on the uploader's thread. */
    public void upload(final JSONArray records, final UploadCallback callback) {
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                boolean succeeded = send(records);
                if (callback != null) {
                    callback.onUploadFinished(succeeded);
                }
            }
        });
    }

    private boolean send(JSONArray records) {
        try {
            JSONObject app = new JSONObject()
                    .put("channel_code", mProvider.getChannelCode())
                    .put("current_channel_code", mProvider.getCurrentChannelCode())
                    .put("version_code", mProvider.getVersionCode())
                    .put("version_id", mProvider.getVersionId())
                    .put("app_id", mProvider.getAppId())
                    .put("version_name", mProvider.getVersionName())
                    .put("identifier", mProvider.getIdentifier())
                    .put("new_install", mProvider.isNewInstall())
                    .put("product_type", mProvider.getProductType());
            String body = new JSONObject().put("app", app).put("records", records).toString();
            Request request = new Request.Builder().url("https://" + mHost + "/statistic/upload")
                    .post(RequestBody.create(JSON, body)).build();
            try (Response response = new OkHttpClient().newCall(request).execute()) {
                return response.code() == 200
                        && new JSONObject(response.body().string()).optInt("error_code", -1) == 0;
            }
        } catch (Exception e) {
            // No host, no connection or no JSON: the records were not taken.
            return false;
        }
    }
}
