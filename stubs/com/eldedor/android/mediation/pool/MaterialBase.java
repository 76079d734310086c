package com.eldedor.android.mediation.pool;

import android.content.Context;

import com.eldedor.android.mediation.api.IMaterialLoaderType;
import com.eldedor.android.mediation.core.Material;
import com.eldedor.android.mediation.impl.LoadImpl;
import com.eldedor.android.mediation.impl.MaterialImpl;
import com.eldedor.android.mediation.sdk.MediationConfig;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * STAND-IN for the mediation core's pool of one placement's materials: load() asks its loader for
 * materials, keeps each that addMaterial takes, and tells the caller the outcome: loaded, or
 * failed with the network's error (a material that the pool drops fails as "dropped").
 */
public abstract class MaterialBase implements LoadImpl.Listener {
    protected final MediationConfig mediation;
    protected final String placementId;
    /** The loader's place in the placement's order; the stand-in has one loader a pool. */
    protected int slotIndex;
    protected final List<Material> materials = new CopyOnWriteArrayList<Material>();
    protected int priority;
    protected String sourceTag;

    private final LoadImpl mLoader;
    private final int mCount;
    private long mRequestId;
    private LoadImpl.Listener mCaller;

    public MaterialBase(MediationConfig config, LoadImpl loadImpl, String placement, int count) {
        mediation = config;
        mLoader = loadImpl;
        placementId = placement;
        mCount = count;
    }

    abstract boolean addMaterial(MaterialImpl impl);

    abstract Material createMaterial(MaterialImpl impl);

    public abstract int getMode();

    public abstract int countAvailable();

    public long getRequestId() {
        return mRequestId;
    }

    public IMaterialLoaderType getLoaderType() {
        return mLoader.getLoaderType();
    }

    public List<Material> getMaterials() {
        return materials;
    }

    /** Drops the expired materials. */
    public void refresh() {
        for (Material material : materials) {
            if (material.isExpired()) {
                materials.remove(material);
            }
        }
    }

    public void load(Context context, LoadImpl.Listener caller) {
        mCaller = caller;
        mRequestId++;
        mLoader.setListener(this);
        mLoader.requestMediation(context, mCount);
    }

    @Override
    public void onLoaded(LoadImpl loader, MaterialImpl material) {
        boolean kept = addMaterial(material);
        if (mCaller != null) {
            if (kept) {
                mCaller.onLoaded(loader, material);
            } else {
                mCaller.onFailed(loader, 0, "dropped");
            }
        }
    }

    @Override
    public void onFailed(LoadImpl loader, int code, String message) {
        if (mCaller != null) {
            mCaller.onFailed(loader, code, message);
        }
    }
}
