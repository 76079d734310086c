package com.eldedor.android.mediation.core;

import com.eldedor.android.mediation.api.IMaterialLoaderType;
import com.eldedor.android.mediation.impl.EmbeddedMaterialImpl;
import com.eldedor.android.mediation.impl.ISSPMedia;
import com.eldedor.android.mediation.impl.MaterialImpl;
import com.eldedor.android.mediation.sdk.MediationConfig;
import com.eldedor.android.mediation.sdk.MediationManager;
import com.eldedor.android.mediation.utility.TimeUtils;

/**
 * STAND-IN for the mediation core's pooled material: a network's material with where and when it
 * was loaded. It expires an hour after it was loaded.
 */
public class MaterialItem implements Material {
    private static final long EXPIRY_MS = 60 * 60 * 1000L;

    public long loadTime;
    public long requestId;
    public IMaterialLoaderType loaderType;
    public int priority;
    public String sourceTag;

    private final MaterialImpl mImpl;
    private final String mPlacementId;
    private ISSPMedia mMedia;

    public MaterialItem(MediationConfig mediation, MaterialImpl impl, String placementId, int slotIndex) {
        mImpl = impl;
        mPlacementId = placementId;
    }

    public MaterialImpl getImpl() {
        return mImpl;
    }

    public String getPlacementId() {
        return mPlacementId;
    }

    /** An embedded material's title; null for other kinds. */
    public String getTitle() {
        return mImpl instanceof EmbeddedMaterialImpl ? ((EmbeddedMaterialImpl) mImpl).getTitle() : null;
    }

    /** Loads an embedded material's media ahead of its show. */
    public void preload() {
        if (mImpl instanceof EmbeddedMaterialImpl && mMedia == null) {
            mMedia = ((EmbeddedMaterialImpl) mImpl).getMedia(MediationManager.sHostContext);
            mMedia.loadMedia();
        }
    }

    public boolean isPreloaded() {
        return mMedia != null;
    }

    @Override
    public boolean isExpired() {
        return TimeUtils.now() - loadTime > EXPIRY_MS;
    }
}
