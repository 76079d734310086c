package com.eldedor.android.mediation.impl;

import com.eldedor.android.mediation.api.IMaterialLoaderType;

/** STAND-IN for the mediation core's strip (banner) loader kinds. */
public enum StripMaterialLoaderType implements IMaterialLoaderType {
    sniper_banner, sniper_video;

    @Override
    public String getName() {
        return name();
    }
}
