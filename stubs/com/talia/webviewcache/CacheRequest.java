package com.talia.webviewcache;

import android.content.Context;

import java.io.File;

/**
 * Stand-in for the WebView cache library's configuration (the library can't be had). The builder
 * keeps what it is given; nothing reads it.
 */
public class CacheRequest {

    public interface UrlFilter {
        boolean accept(String url);
    }

    public static class CacheRequestBuilder {
        private final Context context;
        private File cacheDir;
        private long maxSize;
        private long readTimeout;
        private long connectTimeout;
        private boolean online;
        private CacheType cacheType = CacheType.NORMAL;
        private UrlFilter urlFilter;

        public CacheRequestBuilder(Context context) {
            this.context = context;
        }

        public CacheRequestBuilder cacheDir(File cacheDir) {
            this.cacheDir = cacheDir;
            return this;
        }

        public CacheRequestBuilder maxSize(long maxSize) {
            this.maxSize = maxSize;
            return this;
        }

        public CacheRequestBuilder readTimeout(long readTimeout) {
            this.readTimeout = readTimeout;
            return this;
        }

        public CacheRequestBuilder connectTimeout(long connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        public CacheRequestBuilder online(boolean online) {
            this.online = online;
            return this;
        }

        public CacheRequestBuilder cacheType(CacheType cacheType) {
            this.cacheType = cacheType;
            return this;
        }

        public CacheRequestBuilder urlFilter(UrlFilter urlFilter) {
            this.urlFilter = urlFilter;
            return this;
        }
    }
}
