package com.talia.webviewcache;

/**
 * Stand-in for the WebView cache library's entry point (the library can't be had). init does
 * nothing: WebViews load without the cache.
 */
public class WebViewCache {
    private static final WebViewCache INSTANCE = new WebViewCache();

    private WebViewCache() {
    }

    public static WebViewCache getInstance() {
        return INSTANCE;
    }

    public void init(CacheRequest.CacheRequestBuilder builder) {
    }
}
