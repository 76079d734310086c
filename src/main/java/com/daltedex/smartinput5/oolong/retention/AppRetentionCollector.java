/*
 * Sends single retention events through the event uploader and, for strict events, stores in
 * private preferences which events the server has accepted so they are skipped later. A lazily
 * created singleton holds the application context and one preferences editor. The two shorter
 * collect overloads fill in defaults and end in the five-argument one, which checks the stored
 * flag, wraps the event in a one-record array and uploads it. The upload data provider is built on
 * first use and reused after that.
 */
package com.daltedex.smartinput5.oolong.retention;

import android.content.Context;
import android.content.SharedPreferences;

import com.daltedex.smartinput5.oolong.EventLogger;
import com.daltedex.tark.uploaddata.DataUploader;
import com.daltedex.tark.uploaddata.UploadDataProvider;

import org.json.JSONArray;

public class AppRetentionCollector {

    private static final String COLLECT_NAME = "AppRetentionCollect";

    private static final String UPLOAD_DATA_NAME = "UploadData";

    /**
     * Set only when the singleton is first built; uploads and the provider use this context, never
     * the one a later caller passes.
     */
    private static Context context;

    private static volatile AppRetentionCollector instance;

    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    private UploadDataProvider uploadData;

    private AppRetentionCollector(Context context) {
        preferences = context.getSharedPreferences(COLLECT_NAME, Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public static AppRetentionCollector getInstance(Context context) {
        if (instance == null) {
            synchronized (AppRetentionCollector.class) {
                if (instance == null) {
                    // Keeping the application context stops the singleton from holding on to an
                    // activity or service. On later calls the argument is ignored.
                    AppRetentionCollector.context = context.getApplicationContext();
                    instance = new AppRetentionCollector(AppRetentionCollector.context);
                }
            }
        }
        return instance;
    }

    public void collect(String eventName, Object value, String path) {
        // Defaults to strict, so a plain call sends each path, name and value at most once after a
        // successful upload.
        collect(eventName, value, path, true);
    }

    public void collect(String eventName, Object value, String path, boolean strict) {
        collect(eventName, value, path, strict, null);
    }

    /**
     * Hands the event (its name, value and path) to the uploader at once; the listener, if any,
     * hears whether the server took it. A strict event is collected once: after the server has
     * taken it, the same name and value are not sent again.
     */
    public void collect(String eventName, Object value, String path, final boolean strict, final DataUploader.UploadCallback listener) {
        // Joins path, name and value with no separator before the name. For example, path "/A/",
        // name "open" and value 3 give "/A/open=3".
        final String key = path + eventName + "=" + value;
        // The flag is written only after a successful upload. A strict event whose upload failed,
        // or is still in flight, is sent again by the next call.
        if (strict && preferences.getBoolean(key, false)) {
            return;
        }
        JSONArray records = new JSONArray().put(EventLogger.toRecord(eventName, value, path));
        EventLogger.upload(context, records, getUploadData(context), new DataUploader.UploadCallback() {
            @Override
            public void onUploadFinished(boolean succeeded) {
                if (succeeded && strict) {
                    // apply() updates the in-memory preferences at once and writes to disk in the
                    // background, so the next collect call already sees the flag.
                    editor.putBoolean(key, true).apply();
                }
                if (listener != null) {
                    listener.onUploadFinished(succeeded);
                }
            }
        });
    }

    private UploadDataProvider getUploadData(Context context) {
        // Built lazily with the static application context and reused for every later upload.
        if (uploadData == null) {
            uploadData = new UploadDataImpl(context);
        }
        return uploadData;
    }
}
