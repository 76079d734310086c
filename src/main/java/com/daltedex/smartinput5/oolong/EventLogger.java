/*
 * Every record call appends one JSON object to a JSON array stored as a string in
 * SharedPreferences. It reads and rewrites the whole array under the instance lock. upload() takes
 * a snapshot of the array and sends it through DataUploader. On success it drops that many entries
 * from the front, so events added during the upload are kept. The static toRecord and upload also
 * serve records that are not stored here.
 */
package com.daltedex.smartinput5.oolong;

import android.content.Context;
import android.content.SharedPreferences;

import com.daltedex.smartinput.utilities.LogUtils;
import com.daltedex.smartinput5.TPApplication;
import com.daltedex.smartinput5.net.NetworkUtils;
import com.daltedex.smartinput5.oolong.retention.UploadDataImpl;
import com.daltedex.tark.uploaddata.DataUploader;
import com.daltedex.tark.uploaddata.UploadDataProvider;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Records usage events: a key, its value and the path of the group it belongs to. Each is written
 * to the log and kept in the "EventLogger" preferences until upload() hands them to the usage
 * server's uploader; those the server takes are dropped.
 */
public class EventLogger {
    private static final String TAG = "EventLogger";
    private static final String PREFERENCE_NAME = "EventLogger";
    private static final String KEY_EVENTS = "events";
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
        // The map is stored as its toString text, not as a JSON object, so the record does not
        // keep its structure.
        record(key, String.valueOf(values), path);
    }

    public void logEvent(String key, Object value, String path) {
        record(key, String.valueOf(value), path);
    }

    public void logValue(String key, String value, String path) {
        record(key, value, path);
    }

    public void log(String key, Object value, String path) {
        // The value is passed through unchanged, so toRecord's JSONObject.wrap can turn maps and
        // collections into JSON.
        record(key, value, path);
    }

    public void record(String key, Object value, String path) {
        // The log line joins path and key with no separator: path "kb/", key "x" and value 1 give
        // "kb/x=1".
        LogUtils.d(TAG, path + key + "=" + value);
        synchronized (this) {
            // Read, append and write happen together under the lock, so two threads can't each
            // append to the same old array and lose an event.
            storeEvents(getEvents().put(toRecord(key, value, path)));
        }
    }

    /** The record of one event that the uploader sends: path, key, value and the time it was made. */
    public static JSONObject toRecord(String key, Object value, String path) {
        JSONObject record = new JSONObject();
        try {
            // A NaN or infinite value makes put throw. The error is logged, and the record is
            // returned without its value and time.
            record.put("path", path).put("key", key).put("value", JSONObject.wrap(value))
                    .put("time", System.currentTimeMillis());
        } catch (JSONException e) {
            LogUtils.e(TAG, e.toString());
        }
        return record;
    }

    /** Sends the events kept so far in one batch; once the server has taken them they are dropped. */
    public void upload() {
        final JSONArray events;
        synchronized (this) {
            // Only the snapshot is taken under the lock; the upload runs outside it, so record
            // calls aren't blocked meanwhile.
            events = getEvents();
        }
        // With nothing to send, no uploader is made and no callback runs.
        if (events.length() == 0) {
            return;
        }
        Context context = TPApplication.getAppContext();
        upload(context, events, new UploadDataImpl(context), new DataUploader.UploadCallback() {
            @Override
            public void onUploadFinished(boolean succeeded) {
                if (succeeded) {
                    // The snapshot's length is the count sent. A failed upload keeps everything
                    // for the next call.
                    drop(events.length());
                }
            }
        });
    }

    /** Hands records to the uploader of the usage server, with what the provider tells of the app. */
    public static void upload(Context context, JSONArray records, UploadDataProvider provider,
            DataUploader.UploadCallback callback) {
        // The host is looked up again on each call, from the region NetworkUtils identifies.
        String host = NetworkUtils.getUsageServerHost(context, NetworkUtils.getIdentifyRegion(context, true));
        new DataUploader(provider, host).upload(records, callback);
    }

    /** Drops the oldest events, those uploaded; events recorded meanwhile stay. */
    private synchronized void drop(int count) {
        JSONArray events = getEvents();
        JSONArray left = new JSONArray();
        // With 5 events stored, 3 uploaded and 2 recorded meanwhile, the list holds 7, and indices
        // 3 to 6 are kept. A count larger than the list leaves it empty.
        for (int i = count; i < events.length(); i++) {
            left.put(events.opt(i));
        }
        storeEvents(left);
    }

    private static SharedPreferences getPreferences() {
        return TPApplication.getAppContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /** The events kept, oldest first. */
    private JSONArray getEvents() {
        try {
            // A missing key reads as "[]". A stored string that isn't a JSON array gives an empty
            // list, and the next store overwrites it.
            return new JSONArray(getPreferences().getString(KEY_EVENTS, "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    private static void storeEvents(JSONArray events) {
        // apply() updates the in-memory preferences at once and writes the file later, so the next
        // getEvents already sees this list.
        getPreferences().edit().putString(KEY_EVENTS, events.toString()).apply();
    }
}
