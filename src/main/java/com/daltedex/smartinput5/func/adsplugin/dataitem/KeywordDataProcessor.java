/*
 * Turns the keyword plugin's data object into a KeywordItem that is held until release, and
 * reports no block reasons.
 */
package com.daltedex.smartinput5.func.adsplugin.dataitem;

import android.content.Context;

import com.daltedex.smartinput5.func.adsplugin.keyword.KeywordItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/** The keyword plugin's data: {"keyword": {"text": ..., "url": ...}}; no keyword is allowed. */
public class KeywordDataProcessor extends AdsDataProcessor {
    private KeywordItem keyword;

    public KeywordDataProcessor(Context context, AdsPluginDataItem dataItem) {
        super(context, dataItem);
    }

    @Override
    public void parseData() throws JSONException {
        JSONObject json = dataItem.data.optJSONObject("keyword");
        // A keyword object without text throws JSONException; url is optional and stays null when
        // missing.
        keyword = json == null ? null : new KeywordItem(json.getString("text"), json.optString("url", null));
    }

    @Override
    public void release() {
        // After release, getKeyword returns null, which the toast listener checks for.
        keyword = null;
    }

    @Override
    public List<String> getBlockReasons() {
        // A new empty list on each call, so the base controller's canShow is true for this
        // processor.
        return new ArrayList<String>();
    }

    public KeywordItem getKeyword() {
        return keyword;
    }
}
