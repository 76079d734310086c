/*
 * Sends the ads-plugin command to the API host and keeps the reply's "plugins" array for the
 * caller to read after execute.
 */
package com.daltedex.smartinput5.net.cmd;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Fetches the ads-plugin list that the server has for this keyboard. */
public class AdsPluginCmd extends HttpCmdBase {
    public JSONArray plugins;

    @Override
    protected String getCmd() {
        return HttpCmd.ADS_PLUGIN.getName();
    }

    @Override
    protected String getUrl() {
        return apiHost;
    }

    @Override
    protected void onResponseJson(JSONObject json) throws JSONException {
        // optJSONArray leaves plugins null when the key is missing or not an array.
        plugins = json.optJSONArray("plugins");
    }
}
