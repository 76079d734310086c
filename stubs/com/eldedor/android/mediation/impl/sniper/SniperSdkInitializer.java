package com.eldedor.android.mediation.impl.sniper;

import com.eldedor.android.mediation.impl.MediationInitializer;
import com.snipermob.sdk.mobileads.loader.impl.AdLoaderBase;

/** STAND-IN for the mediation core's start of the sniper SDK, with the host's context. */
public final class SniperSdkInitializer {
    private SniperSdkInitializer() {
    }

    public static void initialize() {
        AdLoaderBase.init(MediationInitializer.hostContext);
    }
}
