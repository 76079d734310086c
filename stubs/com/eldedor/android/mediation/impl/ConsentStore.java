package com.eldedor.android.mediation.impl;

import java.util.EnumMap;
import java.util.Map;

/** STAND-IN for the mediation core's consent per network: whether personalized ads are allowed. */
public final class ConsentStore {
    private static final Map<Platform, Boolean> sConsents = new EnumMap<Platform, Boolean>(Platform.class);

    private ConsentStore() {
    }

    public static synchronized void update(Platform platform, boolean personalized) {
        sConsents.put(platform, personalized);
    }

    /** null while the network has none. */
    public static synchronized Boolean get(Platform platform) {
        return sConsents.get(platform);
    }
}
