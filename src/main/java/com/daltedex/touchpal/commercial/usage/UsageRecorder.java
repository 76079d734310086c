/*
 * Lazily created singleton, through the holder class, whose commit passes the current tag string
 * to AiteCache.
 */
package com.daltedex.touchpal.commercial.usage;

import com.daltedex.touchpal.commercial.utils.DeviceInfo;

/**
 * Records what a finished suggestion session leaves for later reports.
 */
public class UsageRecorder {

    private UsageRecorder() {
    }

    public static UsageRecorder getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Commits the current suggestion tags to AiteCache, which sends them as "aite" with every
     * usage event for the next 48 hours.
     */
    public void commit() {
        // getTe gives "" when the settings have no tags, and that empty string is still passed on.
        AiteCache.getInstance().addEntries(DeviceInfo.getTe());
    }

    private static class Holder {
        private static final UsageRecorder INSTANCE = new UsageRecorder();
    }
}
