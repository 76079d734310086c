package com.daltedex.smartinput5.oolong;

import android.content.Context;

import com.daltedex.smartinput.utilities.LogUtils;

import java.util.Map;

/**
 * Records usage events: a key, its value and the path of the group it belongs to. The usage
 * server cannot be had, so the events are written to the log.
 */
public class EventLogger {
    private static final String TAG = "EventLogger";
    private static EventLogger sInstance;

    private EventLogger() {
    }

    public static synchronized EventLogger getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new EventLogger();
        }
        return sInstance;
    }

    public void logEvent(String key, Map<String, Object> values, String path) {
        record(key, String.valueOf(values), path);
    }

    public void logEvent(String key, Object value, String path) {
        record(key, String.valueOf(value), path);
    }

    public void logValue(String key, String value, String path) {
        record(key, value, path);
    }

    public void log(String key, Object value, String path) {
        record(key, value, path);
    }

    public void record(String key, Object value, String path) {
        LogUtils.d(TAG, path + key + "=" + value);
    }
}
