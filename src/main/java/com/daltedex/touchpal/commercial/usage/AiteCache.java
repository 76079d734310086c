/*
 * Keeps up to 100 four-character entries, each placed in the slot given by its first two
 * characters as a number, together with a last-seen timestamp per slot. A singleton loads the
 * stored "aite" and "aite_time" panel strings on a new thread when first created. Until that load
 * finishes, addEntries drops its input and getValue returns an empty string. addEntries splits
 * '#'-separated input, stores changed entries and refreshes timestamps. getValue and addEntries
 * rebuild the '#'-joined value through flush when something changed, and flush drops entries older
 * than 48 hours and writes both strings back to the panel.
 */
package com.daltedex.touchpal.commercial.usage;

import android.text.TextUtils;

import com.daltedex.touchpal.commercial.core.CommercialManager;
import com.daltedex.touchpal.commercial.utils.BackgroundTask;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

public class AiteCache {

    private static final int MAX_ENTRIES = 100;
    private static final long EXPIRY_MILLIS = TimeUnit.HOURS.toMillis(48);

    private static class AiteCacheHolder {
        private static final AiteCache INSTANCE = new AiteCache();
    }

    /**
     * An entry whose first two characters parse as 7 always lands in slot 7; parsed values outside
     * 0..99, such as "-1", are rejected.
     */
    private final String[] entries = new String[MAX_ENTRIES];
    private final long[] timestamps = new long[MAX_ENTRIES];
    private volatile String value;
    /**
     * Starts true, but nothing reads it until loaded is true, and the load resets it to false.
     */
    private volatile boolean dirty = true;
    private volatile boolean loaded = false;

    private AiteCache() {
        loadAsync();
    }

    public static AiteCache getInstance() {
        return AiteCacheHolder.INSTANCE;
    }

    private void loadAsync() {
        new Thread(() -> {
            final String aite = CommercialManager.getInstance().getPanel().getString("aite", "");
            final String[] entryArray = aite.split("#");

            final String aiteTime = CommercialManager.getInstance().getPanel()
                    .getString("aite_time", "");
            final String[] timeArray = aiteTime.split("#");
            // The stored string is returned as-is until a change marks the cache dirty and flush
            // rebuilds it.
            value = aite;

            // init
            for (int i = 0; i < MAX_ENTRIES; ++i) {
                entries[i] = "";
                timestamps[i] = 0;
            }

            for (final String entry : entryArray) {
                if (TextUtils.isEmpty(entry) || entry.length() != 4) {
                    continue;
                }
                final String indexStr = entry.substring(0, 2);
                try {
                    int index = Integer.parseInt(indexStr);
                    if (index < 0 || index >= MAX_ENTRIES) {
                        continue;
                    }
                    entries[index] = entry;
                } catch (final NumberFormatException e) {
                }
            }

            // Timestamps are read by position: the saved time string holds all 100 slots in order,
            // so after the leading empty part the i-th number belongs to slot i.
            int i = 0;
            for (String timeStr : timeArray) {
                if (i >= MAX_ENTRIES) {
                    break;
                }
                // the stored value starts with "#", so the first part is empty
                if (TextUtils.isEmpty(timeStr)) {
                    continue;
                }
                try {
                    long timestamp = Long.parseLong(timeStr);
                    timestamps[i++] = timestamp;
                } catch (final Exception e) {
                    // An unparseable part still advances i, so later numbers stay aligned with
                    // their slots.
                    i++;
                }
            }
            dirty = false;
            loaded = true;
        }).start();

    }

    public void addEntries(final String te) {
        if (!loaded) {
            return;
        }
        if (TextUtils.isEmpty(te)) {
            return;
        }
        final String[] split = te.split("#");

        for (final String entry : split) {
            putEntry(entry);
        }
        // Double-checked on the volatile flag so that, when several threads see a change, only one
        // of them runs flush.
        if (dirty) {
            synchronized (this) {
                if (dirty) {
                    flush();
                    dirty = false;
                }
            }
        }
    }

    private void putEntry(final String entry) {
        if (TextUtils.isEmpty(entry)) {
            return;
        }
        if (entry.length() != 4) {
            return;
        }
        final String indexStr = entry.substring(0, 2);
        int index;
        try {
            index = Integer.parseInt(indexStr);
        } catch (final NumberFormatException e) {
            return;
        }

        if (index < 0 || index >= MAX_ENTRIES) {
            return;
        }
        // An entry equal to the stored one only refreshes its timestamp without marking dirty;
        // that refreshed time is saved at the next flush.
        if (!entry.equals(entries[index])) {
            entries[index] = entry;
            timestamps[index] = System.currentTimeMillis();
            markDirty();
        } else {
            timestamps[index] = System.currentTimeMillis();
        }
    }


    private void markDirty() {
        dirty = true;
    }

    public String getValue() {
        if (!loaded) {
            return "";
        }
        if (dirty) {
            synchronized (this) {
                if (dirty) {
                    flush();
                    dirty = false;
                }
            }
        }
        return value;
    }

    private void flush() {
        final StringBuilder stringBuilder = new StringBuilder();
        final long currentTime = System.currentTimeMillis();
        for (int i = 0; i < MAX_ENTRIES; ++i) {
            // An empty slot is skipped and never written into the value.
            if (entries[i] == null || entries[i].length() <= 0) {
                continue;
            }
            if (entries[i].length() != 4) {
                entries[i] = "";
                timestamps[i] = 0;
            } else if (Math.abs(currentTime - timestamps[i]) > EXPIRY_MILLIS) {
                entries[i] = "";
                timestamps[i] = 0;
            } else {
                stringBuilder.append("#").append(entries[i]);
            }
        }

        value = stringBuilder.toString();
        // The background save gets a snapshot copy, so later changes to the timestamps array do
        // not affect what is written.
        final long[] timestampsCopy = Arrays.copyOf(timestamps, MAX_ENTRIES);
        // saveToPrefs is called directly, so the panel is written on the flushing thread rather
        // than through doInBackground.
        new SaveTask(timestampsCopy, value).saveToPrefs();
    }

    private static class SaveTask extends BackgroundTask {

        private final long[] times;
        private final String value;

        @Override
        protected Object doInBackground(Object[] params) {
            return saveToPrefs((Void[]) params);
        }

        SaveTask(long[] times, String value) {
            this.times = times;
            this.value = value;
        }

        protected Void saveToPrefs(Void... voids) {
            CommercialManager.getInstance().getPanel().putString("aite", value);

            StringBuilder timeBuilder = new StringBuilder();
            // Every slot is written as '#' followed by its time, including zeros, giving the fixed
            // positional layout that loadAsync reads back.
            for (int i = 0; i < MAX_ENTRIES; i++) {
                timeBuilder.append("#").append(times[i]);
            }
            CommercialManager.getInstance().getPanel().putString("aite_time", timeBuilder.toString());
            return null;
        }
    }
}
