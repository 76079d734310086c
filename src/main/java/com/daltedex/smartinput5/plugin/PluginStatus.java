/*
 * Holds two process-wide flags that any thread may read; volatile makes a write visible to the
 * next read on another thread.
 */
package com.daltedex.smartinput5.plugin;

/**
 * The state of the smiley data plugin: whether a download of it runs (none does in this build:
 * the emoji tables come with the app) and whether its data is loaded.
 */
public class PluginStatus {
    private static volatile boolean sDownloading;
    private static volatile boolean sDataReady;

    public static boolean isDownloading() {
        return sDownloading;
    }

    public static boolean isDataReady() {
        return sDataReady;
    }

    /**
     * isDataReady returns whatever was last passed here.
     */
    public static void setDataReady(boolean ready) {
        sDataReady = ready;
    }
}
