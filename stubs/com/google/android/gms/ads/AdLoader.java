package com.google.android.gms.ads;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * STAND-IN for the AdMob SDK's native ad loader. It loads nothing from outside: a request for a
 * unit id hands back a local placeholder ad at once; one without a unit id fails as an invalid
 * request.
 */
public final class AdLoader {
    private final Builder mBuilder;

    private AdLoader(Builder builder) {
        mBuilder = builder;
    }

    /**
     * Listeners run synchronously inside this call, before it returns, unlike the AdMob SDK, which
     * loads over the network and calls back later.
     */
    public void loadAd(AdRequest request) {
        AdListener listener = mBuilder.mAdListener;
        if (TextUtils.isEmpty(mBuilder.mUnitId)) {
            if (listener != null) {
                listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
            }
            return;
        }
        if (mBuilder.mLoadedListener != null) {
            mBuilder.mLoadedListener.onUnifiedNativeAdLoaded(new UnifiedNativeAd());
        }
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    public static final class Builder {
        private final String mUnitId;
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener mLoadedListener;
        private AdListener mAdListener;

        public Builder(Context context, String unitId) {
            mUnitId = unitId;
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            mLoadedListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            mAdListener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
