package com.eldedor.android.mediation.impl;

import android.content.Context;

import com.eldedor.android.mediation.api.IMaterialLoaderType;

/**
 * STAND-IN for the mediation core's loader base (the core is a plain stand-in, as the ad services
 * are). A loader drives its network's SDK for one placement; its outcome, a material or an
 * error, goes to the listener that the core set, and the last price it heard is kept.
 */
public abstract class LoadImpl {
    public interface Listener {
        void onLoaded(LoadImpl loader, MaterialImpl material);

        void onFailed(LoadImpl loader, int code, String message);
    }

    protected String mPlacement;
    private Listener mListener;
    private double mEcpm;

    public LoadImpl(int configId, String placement) {
        mPlacement = placement;
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public abstract void requestMediation(Context context, int count);

    /** isMobPos: the material is for a position the mediation server marks; only some networks tell it. */
    public void requestMediation(Context context, int count, boolean isMobPos) {
        requestMediation(context, count);
    }

    public abstract IMaterialLoaderType getLoaderType();

    public abstract boolean supportTimeOut();

    public abstract long getMaxTimeOutTime();

    public abstract void onTimeOut();

    public abstract int getSSPId();

    public boolean supportEcpmUpdate() {
        return false;
    }

    /** The last price the network gave, 0 when none. */
    public double getEcpm() {
        return mEcpm;
    }

    protected void onLoadSucceed(MaterialImpl material) {
        if (mListener != null) {
            mListener.onLoaded(this, material);
        }
    }

    protected void onLoadFailed(String message) {
        onLoadFailed(0, message);
    }

    protected void onLoadFailed(int code) {
        onLoadFailed(code, null);
    }

    protected void onLoadFailed(Throwable error) {
        onLoadFailed(0, String.valueOf(error));
    }

    protected void onLoadFailed(int code, String message) {
        if (mListener != null) {
            mListener.onFailed(this, code, message);
        }
    }

    /** The network's own error code, for the core's statistics, which are not kept here. */
    protected void recordErrorCode(String key, int code) {
    }

    protected void onEcpmUpdated(double ecpm) {
        mEcpm = ecpm;
    }

    protected void onEcpmUpdateFailed() {
        mEcpm = 0;
    }
}
