/*
 * Builds the logout request: LOGOUT command name sent to the API host, base-class cookie handling
 * followed by returning true, and a cacheable flag.
 */
package com.daltedex.smartinput5.net.cmd;

import okhttp3.Response;

public class CmdLogout extends HttpCmdBase {
    private static final String cmdName = "CmdLogout";

    @Override
    protected boolean handleCookies(Response response) {
        super.handleCookies(response);
        return true;
    }

    @Override
    protected String getCmd() {
        return HttpCmd.LOGOUT.getName();
    }

    @Override
    protected String getUrl() {
        return apiHost;
    }

    @Override
    public boolean isCacheable() {
        return true;
    }
}
