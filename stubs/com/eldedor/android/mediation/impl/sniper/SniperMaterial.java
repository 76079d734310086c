package com.eldedor.android.mediation.impl.sniper;

import com.eldedor.android.mediation.impl.MaterialImpl;

/** STAND-IN for the mediation core's sniper materials: each holds what the SDK handed in. */
abstract class SniperMaterial extends MaterialImpl {
    private Object[] mParts;

    SniperMaterial(Object... parts) {
        mParts = parts;
    }

    @Override
    public void destroy() {
        mParts = null;
    }
}
