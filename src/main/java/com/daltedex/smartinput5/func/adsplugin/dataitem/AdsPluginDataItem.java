/*
 * Parses one plugin entry of the server list into public fields with defaults, so later code need
 * not check for missing keys.
 */
package com.daltedex.smartinput5.func.adsplugin.dataitem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One plugin of the server's ads-plugin list: its type key, whether it is on, its icon, the
 * keyboard events that trigger it and its own data, which its processor parses.
 */
public class AdsPluginDataItem {
    public String pluginType;
    public boolean active;
    public String iconUrl;
    public List<String> triggerEvents = new ArrayList<String>();
    public JSONObject data;

    public static AdsPluginDataItem fromJson(JSONObject json) {
        AdsPluginDataItem item = new AdsPluginDataItem();
        // A missing type becomes an empty string, and a missing active flag becomes false.
        item.pluginType = json.optString("type");
        item.active = json.optBoolean("active");
        // Unlike type, a missing icon_url stays null.
        item.iconUrl = json.optString("icon_url", null);
        JSONArray events = json.optJSONArray("trigger_events");
        for (int i = 0; events != null && i < events.length(); i++) {
            item.triggerEvents.add(events.optString(i));
        }
        // Missing or non-object data becomes an empty object, so processors can read it without a
        // null check.
        item.data = json.optJSONObject("data");
        if (item.data == null) {
            item.data = new JSONObject();
        }
        return item;
    }
}
