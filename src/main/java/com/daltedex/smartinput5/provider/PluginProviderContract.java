/*
 * Constants the skin plugin endpoint is registered and queried with: the authority, the path and
 * its matcher id, and the content URI built from the scheme, the authority and the path joined by
 * a slash.
 */
package com.daltedex.smartinput5.provider;

import android.net.Uri;

public class PluginProviderContract {
    private static final String SCHEME = "content://";
    private static final String PATH_SEPARATOR = "/";
    private static final String BASE_AUTHORITY = "com.emoji.keyboard.touchpal.vivo";

    public static final int PROVIDER_ID = 1;
    public static final String PATH = "skin";
    public static final String AUTHORITY = BASE_AUTHORITY + ".plugin.provider";

    private static final String BASE_URI = SCHEME + AUTHORITY;
    public static final Uri CONTENT_URI = Uri.parse(BASE_URI + PATH_SEPARATOR + PATH);
}
