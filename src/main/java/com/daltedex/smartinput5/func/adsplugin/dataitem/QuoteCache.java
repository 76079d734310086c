/*
 * Holds a single quote-of-the-day string together with a JSON form for storing it. updateFromJson
 * takes the first quote from an incoming object and builds a new JSON stamped with the current
 * time. loadFromString restores such a saved form only if its stamp is at most a day old.
 * toJsonString gives back the form to store. Both load paths clear the previous quote first, so a
 * failed or stale load leaves no quote and an empty stored string.
 */
package com.daltedex.smartinput5.func.adsplugin.dataitem;

import android.text.TextUtils;

import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuoteCache {
    private static final String KEY_UPDATE_TIME = "update_time";
    private static final String KEY_QUOTE_OF_THE_DAY = "quote_of_the_day";

    private static final int FIRST_INDEX = 0;
    private static final int SECOND_INDEX = 1;

    private JSONObject cachedJson = null;
    private String quote = null;

    public void updateFromJson(JSONObject json) {
        clearCache();
        if (json != null) {
            JSONArray array = json.optJSONArray(KEY_QUOTE_OF_THE_DAY);
            if (array != null && array.length() > 0) {
                // Only the first array element is kept; an empty quote means no cached JSON is
                // built below.
                quote = array.optString(FIRST_INDEX);
            }
        }

        if (!TextUtils.isEmpty(quote)) {
            cachedJson = new JSONObject();
            try {
                // This stamp is what loadFromString checks against the one-day limit.
                cachedJson.put(KEY_UPDATE_TIME, System.currentTimeMillis());
                JSONArray array = new JSONArray();
                array.put(quote);
                cachedJson.put(KEY_QUOTE_OF_THE_DAY, array);
            } catch (JSONException e) {
            }
        }
    }

    private void clearCache() {
        cachedJson = null;
        quote = null;
    }

    public void loadFromString(String json) {
        clearCache();
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject object = new JSONObject(json);
                long time = object.optLong(KEY_UPDATE_TIME);
                long now = System.currentTimeMillis();
                // A missing stamp reads as 0 from optLong and is rejected, as is any stamp older
                // than 24 hours.
                if (time != 0 && (now - time) <= TimeUnit.DAYS.toMillis(1)) {
                    JSONArray array = object.optJSONArray(KEY_QUOTE_OF_THE_DAY);
                    if (array != null && array.length() > 0) {
                        quote = array.optString(FIRST_INDEX);
                        // The loaded object is kept as it is, so toJsonString returns it with its
                        // original stamp rather than a new one.
                        cachedJson = object;
                    }
                }
            } catch (JSONException e) {
            }
        }
    }

    public String toJsonString() {
        // Empty when nothing is cached, which loadFromString treats as having no data.
        return cachedJson == null? "" : cachedJson.toString();
    }

    public String getQuote() {
        return quote;
    }
}
