package com.eldedor.android.mediation.impl;

import com.eldedor.android.mediation.api.IMaterialLoaderType;

/** STAND-IN for the mediation core's embedded (native) loader kinds. */
public enum EmbeddedMaterialLoaderType implements IMaterialLoaderType {
    admob, my_target, sniper;

    @Override
    public String getName() {
        return name();
    }

    /** The network answered an internal error or an invalid request: counted against it. */
    public void onInternalError() {
        internalErrors++;
    }

    public int internalErrors;
}
