package com.eldedor.android.mediation.impl;

import android.content.Context;

import com.eldedor.android.mediation.sdk.Mediation;
import com.eldedor.android.mediation.sdk.MediationManager;

import java.util.Map;

/**
 * STAND-IN for the mediation core's start: it keeps the host's context and the SDK's state for the
 * loaders. No data collector is set, as no statistics server can be had.
 */
public final class MediationInitializer {
    public interface DataCollect {
        void recordInternalData(String event, Map<String, Object> data);
    }

    public static Context hostContext;
    public static String admobDeviceId;
    public static Mediation sMediation;
    public static DataCollect sDataCollect;

    private MediationInitializer() {
    }

    public static synchronized Mediation initialize(Context context) {
        hostContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        MediationManager.sHostContext = hostContext;
        if (sMediation == null) {
            sMediation = new Mediation();
        }
        return sMediation;
    }
}
