/*
 * Sends A/B test records to the debug log through one shared instance. Every method builds the
 * same kind of line: subject, path, name, "=" and value.
 */
package com.daltedex.abtest;

import com.daltedex.smartinput.utilities.LogUtils;

import java.util.Map;

/** Records the events and data of the features under A/B test, each with its path and subject, in the log. */
public class ABTestManager {
    private static final String TAG = "ABTest";
    private static final ABTestManager INSTANCE = new ABTestManager();

    public static ABTestManager getInstance() {
        return INSTANCE;
    }

    public void recordEvent(String event, String value, String path, String subject) {
        // The parts are joined with no separator. Subject "store_gemini", path "/a/", event "open"
        // and value "1" give "store_gemini/a/open=1".
        LogUtils.d(TAG, subject + path + event + "=" + value);
    }

    public void recordEventParams(String event, Map<String, Object> params, String path, String subject) {
        // The map is written with its own toString(), so the order of its entries follows the map.
        LogUtils.d(TAG, subject + path + event + "=" + params);
    }

    public void recordData(String key, String value, String path, String subject) {
        LogUtils.d(TAG, subject + path + key + "=" + value);
    }
}
