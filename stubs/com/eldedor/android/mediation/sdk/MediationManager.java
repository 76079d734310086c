package com.eldedor.android.mediation.sdk;

import android.content.Context;

import com.eldedor.android.mediation.api.IFunctionConfig;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * STAND-IN for the mediation SDK's manager. The mediation server can't be had: a function's config
 * is what the manager holds for it (set with setFunctionConfig), null when it holds none.
 */
public class MediationManager {
    public static Context sHostContext;
    private static final MediationManager sInstance = new MediationManager();

    private final Map<Integer, IFunctionConfig> mConfigs = new ConcurrentHashMap<Integer, IFunctionConfig>();

    public static MediationManager getInstance() {
        return sInstance;
    }

    public IFunctionConfig updateFunctionConfig(int functionId) {
        return mConfigs.get(functionId);
    }

    public void setFunctionConfig(int functionId, final String version, final String config) {
        mConfigs.put(functionId, new IFunctionConfig() {
            @Override
            public String getVersion() {
                return version;
            }

            @Override
            public String getFunctionConfig() {
                return config;
            }
        });
    }
}
