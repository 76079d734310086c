package com.talia.webviewcache;

/**
 * Stand-in for the WebView cache library's cache policies (the library can't be had).
 */
public enum CacheType {
    NORMAL,
    FORCE
}
