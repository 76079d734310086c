package com.my.target.nativeads;

import android.content.Context;
import android.view.View;

import com.my.target.core.facades.b;
import com.my.target.nativeads.banners.NativePromoBanner;
import com.my.target.nativeads.views.MediaAdView;

/**
 * STAND-IN for the myTarget SDK's native ad (ad services get a plain stand-in). It loads nothing
 * from outside: a slot id above 0 gets a local placeholder banner, named after the slot, with no
 * images; other ids get no ad. A click on the registered view is told to the listener.
 */
public class NativeAd extends b {
    public interface NativeAdListener {
        void onLoad(b ad);

        void onNoAd(String reason, b ad);

        void onClick(b ad);
    }

    private final int mSlotId;
    private NativeAdListener mListener;
    private NativePromoBanner mBanner;
    private View mView;

    public NativeAd(int slotId, Context context) {
        mSlotId = slotId;
    }

    public void setListener(NativeAdListener listener) {
        mListener = listener;
    }

    /**
     * This answers synchronously from a placeholder, unlike myTarget's load, which fetches over
     * the network and calls back later.
     */
    public void load() {
        if (mSlotId > 0) {
            mBanner = new NativePromoBanner("slot " + mSlotId);
        }
        if (mListener == null) {
            return;
        }
        if (mBanner != null) {
            mListener.onLoad(this);
        } else {
            mListener.onNoAd("no ad for slot " + mSlotId, this);
        }
    }

    public NativePromoBanner getBanner() {
        return mBanner;
    }

    public void registerView(View view) {
        mView = view;
        view.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onClick(this);
            }
        });
    }

    public void unregisterView() {
        if (mView != null) {
            mView.setOnClickListener(null);
            mView = null;
        }
    }

    /** The placeholder banner has no image to load. */
    public void loadImageToView(MediaAdView view) {
    }
}
