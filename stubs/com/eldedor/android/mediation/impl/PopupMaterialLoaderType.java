package com.eldedor.android.mediation.impl;

import com.eldedor.android.mediation.api.IMaterialLoaderType;

/** STAND-IN for the mediation core's popup (interstitial) loader kinds. */
public enum PopupMaterialLoaderType implements IMaterialLoaderType {
    sniper;

    @Override
    public String getName() {
        return name();
    }
}
