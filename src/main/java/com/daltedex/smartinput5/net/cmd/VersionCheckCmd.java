/*
 * Sends the app id, the current version and how the check was started, and reads latest_version
 * from the reply. upToDate is set only by markUpToDate, never from the reply.
 */
package com.daltedex.smartinput5.net.cmd;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the server for the latest version of the app; latestVersion is its version code as text.
 */
public class VersionCheckCmd extends HttpCmdBase {
    public String appId;
    public String currentVersion;
    public boolean userTriggered;
    public boolean backgroundCheck;

    public String latestVersion;
    /** Set once the app is known to be the latest. */
    public boolean upToDate;

    /**
     * Can be called more than once; the flag only ever goes from false to true.
     */
    public void markUpToDate() {
        upToDate = true;
    }

    @Override
    protected String getCmd() {
        return HttpCmd.VERSION_CHECK.getName();
    }

    @Override
    protected String getUrl() {
        return apiHost;
    }

    @Override
    protected Object buildRequestBody(JSONObject json) throws JSONException {
        json.put("app_id", appId);
        json.put("current_version", currentVersion);
        json.put("user_triggered", userTriggered);
        json.put("background_check", backgroundCheck);
        return null;
    }

    @Override
    protected void onResponseJson(JSONObject json) throws JSONException {
        // latestVersion stays null when the reply has no latest_version.
        latestVersion = json.optString("latest_version", null);
    }
}
