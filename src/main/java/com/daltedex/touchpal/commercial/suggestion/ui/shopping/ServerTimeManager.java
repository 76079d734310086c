/*
 * Keeps one process-wide offset between the server and device clocks, replaced on each reply's
 * stamp and zero until the first.
 */
package com.daltedex.touchpal.commercial.suggestion.ui.shopping;

/**
 * The shopping server's clock, from the stamps (ms) of its replies: the offset of the last one to
 * this device's clock.
 */
public class ServerTimeManager {
    private volatile long offset;

    private ServerTimeManager() {
    }

    public static ServerTimeManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * A stamp that is no number is ignored.
     */
    public void update(String stamp) {
        try {
            // Example: a stamp of 1500 read at local 1000 gives 500. A null or non-numeric stamp
            // throws NumberFormatException and is skipped.
            offset = Long.parseLong(stamp) - System.currentTimeMillis();
        } catch (NumberFormatException e) {
            // keeps the last offset
        }
    }

    private static class Holder {
        private static final ServerTimeManager INSTANCE = new ServerTimeManager();
    }
}
