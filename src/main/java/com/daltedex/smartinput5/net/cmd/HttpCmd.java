/*
 * Maps each command to its server path. getName returns the path with its leading slash, so
 * AUTH_TOKEN gives "/auth/token".
 */
package com.daltedex.smartinput5.net.cmd;

/**
 * The server commands; each one's name is its path on the server.
 */
public enum HttpCmd {
    LOGOUT("/auth/logout"),
    TYPING_SPEED("/ads/typing_speed"),
    VERSION_CHECK("/version/check"),
    ADS_PLUGIN("/ads/plugins"),
    AUTH_TOKEN("/auth/token");

    private final String mName;

    HttpCmd(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }
}
