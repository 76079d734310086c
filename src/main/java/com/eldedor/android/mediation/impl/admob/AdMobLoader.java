/*
 * Loads one AdMob unified native ad per request for this placement and reports the result through
 * LoadImpl's success and failure callbacks. requestMediation triggers the consent request, builds
 * a fresh AdLoaderHolder and then loads. It adds the optional test device and the personalization
 * extras before loading. The holder's listeners wrap each loaded ad in a NativeAdMaterial and keep
 * only a weak reference to it, so onAdOpened can report a click without holding the material
 * alive. Load errors go to onLoadFailed and to error recording. This loader reports no timeout
 * support.
 */
package com.eldedor.android.mediation.impl.admob;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.eldedor.android.mediation.api.IMaterialLoaderType;
import com.eldedor.android.mediation.impl.EmbeddedMaterialLoaderType;
import com.eldedor.android.mediation.impl.LoadImpl;
import com.eldedor.android.mediation.impl.MediationInitializer;

import java.lang.ref.WeakReference;

import daltedex.eldedor.android.mediation.impl.ImplStrings;

public class AdMobLoader extends LoadImpl {
    public AdMobLoader(int configId, String placementId) {
        super(configId, placementId);
    }

    @Override
    public void requestMediation(Context context, int count) {
        // The consent update is asynchronous, so its result may reach ConsentStore only after this
        // load has started.
        AdMobHelper.requestConsent(mPlacement);
        // A new holder per call gives each load its own listeners and its own weak reference to
        // the material.
        AdLoader loader = new AdLoaderHolder(context).getLoader();
        if (loader != null) {
            AdRequest.Builder builder = new AdRequest.Builder();
            if (!TextUtils.isEmpty(MediationInitializer.admobDeviceId)) {
                builder.addTestDevice(MediationInitializer.admobDeviceId);
            }
            AdMobHelper.applyPersonalization(builder);
            AdRequest request = builder.build();
            // An exception thrown by loadAd becomes a failure callback carrying the exception
            // message instead of propagating.
            try {
                loader.loadAd(request);
            } catch (Exception e) {
                onLoadFailed(e.getMessage());
            }
        } else {
            // A null loader means AdLoader.Builder could not be constructed, so the load fails at
            // once.
            onLoadFailed(ImplStrings.decode(""));
        }
    }

    @Override
    public IMaterialLoaderType getLoaderType() {
        return EmbeddedMaterialLoaderType.admob;
    }

    @Override
    public boolean supportTimeOut() {
        return false;
    }

    @Override
    public long getMaxTimeOutTime() {
        return 0;
    }

    @Override
    public void onTimeOut() {
    }

    @Override
    public int getSSPId() {
        return 4;
    }

    /**
     * Inner class, so its listeners call the enclosing loader's onLoadSucceed, onLoadFailed and
     * recordErrorCode directly.
     */
    class AdLoaderHolder {

        private AdLoader loader;
        /**
         * Replaced on each loaded ad, so only the most recent material receives click reports.
         */
        WeakReference<NativeAdMaterial> materialRef;

        AdLoader getLoader() {
            return loader;
        }

        AdLoaderHolder(Context context) {
            AdLoader.Builder builder = null;
            try {
                // Catches any Throwable, including errors, and leaves builder null, so getLoader
                // returns null.
                builder = new AdLoader.Builder(context, mPlacement);
            } catch (Throwable e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
            if (builder != null) {
                loader = builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                            @Override
                            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                                NativeAdMaterial material = new NativeAdMaterial(unifiedNativeAd);
                                materialRef = new WeakReference<>(material);
                                onLoadSucceed(material);
                            }
                        }).withAdListener(new AdListener() {
                            @Override
                            public void onAdOpened() {
                                super.onAdOpened();
                                if (materialRef != null) {
                                    NativeAdMaterial material = materialRef.get();
                                    if (material != null) {
                                        material.onClick();
                                    }
                                }
                            }

                            @Override
                            public void onAdFailedToLoad(int errorCode) {
                                // Internal and invalid-request errors also notify the admob loader
                                // type through onInternalError; other codes, such as no fill, only
                                // fail this load.
                                switch (errorCode) {
                                    case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                                    case AdRequest.ERROR_CODE_INVALID_REQUEST:
                                        EmbeddedMaterialLoaderType.admob.onInternalError();
                                        break;
                                }
                                onLoadFailed(errorCode);
                                recordErrorCode(ImplStrings.decode(""), errorCode);
                                super.onAdFailedToLoad(errorCode);
                            }

                            @Override
                            public void onAdLoaded() {

                            }
                        }).withNativeAdOptions(new NativeAdOptions.Builder()
                                .setRequestMultipleImages(false)
                                .setImageOrientation(NativeAdOptions.ORIENTATION_PORTRAIT)
                                .setVideoOptions(new VideoOptions.Builder()
                                        .setStartMuted(true)
                                        .build())
                                .build())
                        .build();
            }
        }
    }
}
