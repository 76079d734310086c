/*
 * A process-wide holder for one Downloader, set and read under the instance's lock. getDownloader
 * returns null until setDownloader is called, and a later call replaces the earlier downloader.
 */
package com.daltedex.smartinput5.net;

import java.io.File;

/**
 * Holds the one downloader that the store's downloads go through.
 */
public class NetworkManager {
    /** Downloads files and reports their progress. */
    public interface Downloader {
        /** Downloads url into target; onFinished runs once the file is complete there. */
        void download(String url, File target, String appId, Runnable onFinished);
    }

    private static NetworkManager sInstance;

    /**
     * Null until set from outside, so callers must handle a missing downloader.
     */
    private Downloader mDownloader;

    public static synchronized NetworkManager getInstance() {
        if (sInstance == null) {
            sInstance = new NetworkManager();
        }
        return sInstance;
    }

    public synchronized void setDownloader(Downloader downloader) {
        mDownloader = downloader;
    }

    public synchronized Downloader getDownloader() {
        return mDownloader;
    }
}
