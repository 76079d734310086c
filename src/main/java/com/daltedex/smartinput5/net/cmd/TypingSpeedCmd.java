/*
 * The caller fills in the counts before sending. buildRequestBody writes them into the JSON body,
 * and onResponseJson copies the reply's ad fields into the public fields for the caller to read
 * after execute.
 */
package com.daltedex.smartinput5.net.cmd;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends today's typing counts (and the speed level when it changed) and reads back the ad the
 * server has for them.
 */
public class TypingSpeedCmd extends HttpCmdBase {
    public int westernCommit;
    public int westernTime;
    public int chineseCommit;
    public int chineseTime;
    /** Sent only when set; below 0 is unset. */
    public int level = -1;

    public int adCount;
    public String title;
    public String subtitle;
    public String buttonText;
    public String imageUrl;
    public String linkUrl;

    @Override
    protected String getCmd() {
        return HttpCmd.TYPING_SPEED.getName();
    }

    @Override
    protected String getUrl() {
        return apiHost;
    }

    @Override
    protected Object buildRequestBody(JSONObject json) throws JSONException {
        json.put("western_commit", westernCommit);
        json.put("western_time", westernTime);
        json.put("chinese_commit", chineseCommit);
        json.put("chinese_time", chineseTime);
        // A level of 0 is sent; only a negative value, such as the default -1, leaves the key out.
        if (level >= 0) {
            json.put("level", level);
        }
        // The values are put into the object passed in, and null is returned rather than a
        // separate body.
        return null;
    }

    @Override
    protected void onResponseJson(JSONObject json) throws JSONException {
        // optInt gives 0 when ad_count is missing. Each text field below is null, not "", when its
        // key is missing, so the caller can tell a missing field from an empty one.
        adCount = json.optInt("ad_count");
        title = json.optString("title", null);
        subtitle = json.optString("subtitle", null);
        buttonText = json.optString("button_text", null);
        imageUrl = json.optString("image_url", null);
        linkUrl = json.optString("link_url", null);
    }
}
