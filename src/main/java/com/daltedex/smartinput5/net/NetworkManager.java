package com.daltedex.smartinput5.net;

/**
 * Holds the one downloader that the store's downloads go through.
 */
public class NetworkManager {
    /** Downloads files and reports their progress. */
    public interface Downloader {
    }

    private static NetworkManager sInstance;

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
}
