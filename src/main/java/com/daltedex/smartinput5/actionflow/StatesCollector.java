/*
 * Holds a process-wide map of names to values, guarded by the instance lock. setState overwrites
 * an earlier value of the same name, and getStates hands out a copy, so a logger never sees later
 * changes.
 */
package com.daltedex.smartinput5.actionflow;

import java.util.HashMap;
import java.util.Map;

/** Keeps named states of the device (such as the default input method) for the recorded actions. */
public class StatesCollector {
    private static StatesCollector sInstance;

    private final Map<String, String> mStates = new HashMap<>();

    public static synchronized StatesCollector getInstance() {
        if (sInstance == null) {
            sInstance = new StatesCollector();
        }
        return sInstance;
    }

    public synchronized void setState(String name, String value) {
        mStates.put(name, value);
    }

    synchronized Map<String, String> getStates() {
        return new HashMap<>(mStates);
    }

    public synchronized void clear() {
        mStates.clear();
    }
}
