/*
 * Takes a start page URI apart into its page and source.
 */
package com.daltedex.rnstore;

import android.net.Uri;

/**
 * Reads the page and the source that opened the store from a start page URI, as StoreSourceTracker
 * builds it: {@code <store uri>?page=<page>&source=<source>}. Missing ones are null.
 */
public class StorePageInfoParser {

    public static class PageInfo {
        public String source;
        public String page;
    }

    public static PageInfo parse(String uri) {
        PageInfo info = new PageInfo();
        // "<store uri>?page=home&source=boomtext_more" gives page "home" and source
        // "boomtext_more".
        Uri parsed = Uri.parse(uri);
        // getQueryParameter throws for an opaque URI such as "mailto:x", so such a URI gives both
        // values as null.
        if (parsed.isHierarchical()) {
            info.source = parsed.getQueryParameter(StoreSourceTracker.PARAM_SOURCE);
            info.page = parsed.getQueryParameter(StoreSourceTracker.PARAM_PAGE);
        }
        return info;
    }
}
