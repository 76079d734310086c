package com.daltedex.smartinput5.oolong.retention;

import android.content.Context;
import android.content.SharedPreferences;

import com.daltedex.tark.uploaddata.DataUploader;
import com.daltedex.tark.uploaddata.UploadDataProvider;

public class AppRetentionCollector {

    private static final String COLLECT_NAME = "AppRetentionCollect";

    private static final String UPLOAD_DATA_NAME = "UploadData";

    private static Context context;

    private static volatile AppRetentionCollector instance;

    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    private UploadDataProvider uploadData;

    private AppRetentionCollector(Context context) {
    }

    /**
     * Double-checked lazy singleton. The field is volatile so other threads see a fully built
     * instance. Only the application context is kept, so an Activity passed by the first caller is
     * not held by the static field. Later calls ignore their context argument.
     */
    public static AppRetentionCollector getInstance(Context context) {
        if (instance == null) {
            synchronized (AppRetentionCollector.class) {
                if (instance == null) {
                    AppRetentionCollector.context = context.getApplicationContext();
                    instance = new AppRetentionCollector(AppRetentionCollector.context);
                }
            }
        }
        return instance;
    }

    /**
     * Same as the strict overload with strict set to true.
     */
    public void collect(String eventName, Object value, String eventValue) {
        collect(eventName, value, eventValue, true);
    }

    /**
     * Same as the full overload with no upload callback.
     */
    public void collect(String eventName, Object value, String eventValue, boolean strict) {
        collect(eventName, value, eventValue, strict, null);
    }

    public void collect(String eventName, Object value, String eventValue, boolean strict, DataUploader.UploadCallback listener) {
    }

    private UploadDataProvider getUploadData(Context context) {
        if (uploadData == null) {
            uploadData = new UploadDataImpl(context);
        }
        return uploadData;
    }
}
