/*
 * Names the auth-token command and sends it to the API host; the request body and the handling of
 * the reply come from HttpCmdBase.
 */
package com.daltedex.smartinput5.net.cmd;

/**
 * Asks the server for an auth token: sent without one, it is answered with a new one, which the
 * base class keeps.
 */
public class CmdAuthToken extends HttpCmdBase {
    @Override
    protected String getCmd() {
        return HttpCmd.AUTH_TOKEN.getName();
    }

    @Override
    protected String getUrl() {
        return apiHost;
    }
}
