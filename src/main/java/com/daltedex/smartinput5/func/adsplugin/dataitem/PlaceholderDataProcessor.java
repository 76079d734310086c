package com.daltedex.smartinput5.func.adsplugin.dataitem;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * For plugins with no data: nothing to parse or release, and nothing blocks them.
 */
public class PlaceholderDataProcessor extends AdsDataProcessor {
    public PlaceholderDataProcessor(Context context, AdsPluginDataItem dataItem) {
        super(context, dataItem);
    }

    @Override
    public void parseData() throws JSONException {

    }

    @Override
    public void release() {

    }

    @Override
    public List<String> getBlockReasons() {
        return new ArrayList<String>();
    }
}
