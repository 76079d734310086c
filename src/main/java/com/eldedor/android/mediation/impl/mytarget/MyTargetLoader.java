/*
 * Loads one native ad for a numeric placement id through the SDK's NativeAd and reports the
 * outcome to the LoadImpl base through onLoadSucceed or onLoadFailed. requestMediation parses the
 * placement, builds the ad, attaches a listener and starts the load. When the ad arrives with a
 * banner, createMaterial wraps it and swaps in a second listener that only forwards clicks to the
 * material. The nativeAd field is shared between requestMediation and onTimeOut, so onTimeOut
 * expects a request to have created it first.
 */
package com.eldedor.android.mediation.impl.mytarget;

import android.content.Context;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.eldedor.android.mediation.api.IMaterialLoaderType;
import com.eldedor.android.mediation.impl.EmbeddedMaterialLoaderType;
import com.eldedor.android.mediation.impl.LoadImpl;
import com.my.target.nativeads.NativeAd;

import daltedex.eldedor.android.mediation.impl.StringCodec;

public class MyTargetLoader extends LoadImpl {
    /**
     * Upper bound in milliseconds handed to the base class by getMaxTimeOutTime; 10000 ms is 10
     * seconds.
     */
    private static final long MAX_TIMEOUT_MS = 10000;
    /**
     * Assigned by requestMediation and read by onTimeOut; null until a request has built an ad.
     */
    private NativeAd nativeAd;

    public MyTargetLoader(int index, String placement) {
        super(index, placement);
    }

    @Override
    public void requestMediation(Context context, int timeout) {
        try {
            // Integer.valueOf throws NumberFormatException for a non-numeric placement such as
            // "abc", which jumps to the catch below and fails the load before any ad is created.
            int slotId = Integer.valueOf(mPlacement); // my target id 是整形
            nativeAd = new NativeAd(slotId, context);
            nativeAd.setListener(new NativeAd.NativeAdListener() {
                private void handleLoad(NativeAd nativeAd) {
                    // A load callback with no ad or no banner counts as a failure, because
                    // MyTargetMaterial reads its fields from the banner.
                    if (nativeAd != null && nativeAd.getBanner() != null) {
                        // createMaterial replaces this listener, so after success later callbacks
                        // go to the material's listener instead of this one.
                        MyTargetMaterial material = createMaterial(nativeAd);
                        onLoadSucceed(material);
                    } else {
                        onLoadFailed(StringCodec.decode(""));
                    }
                }

                @Override
                public void onClick(com.my.target.core.facades.b source) {
                    handleClick((NativeAd) source);
                }

                @Override
                public void onLoad(com.my.target.core.facades.b source) {
                    handleLoad((NativeAd) source);
                }

                @Override
                public void onNoAd(String reason, com.my.target.core.facades.b source) {
                    handleNoAd(reason, (NativeAd) source);
                }

                private void handleClick(NativeAd nativeAd) {
                }

                private void handleNoAd(String reason, NativeAd nativeAd) {
                    onLoadFailed(reason);
                }
            });
            // Only starts the request; the result arrives later through the listener set above.
            nativeAd.load();
        } catch (NumberFormatException e) {
            ThrowableExtension.printStackTrace(e);
            // Hands the exception itself to the base rather than a message string.
            this.onLoadFailed(e);
        }
    }

    @Override
    public IMaterialLoaderType getLoaderType() {
        return EmbeddedMaterialLoaderType.my_target;
    }

    @Override
    public boolean supportTimeOut() {
        return true;
    }

    @Override
    public int getSSPId() {
        return 8;
    }

    @Override
    public long getMaxTimeOutTime() {
        return MAX_TIMEOUT_MS;
    }

    @Override
    public void onTimeOut() {
        // Detaching the listener keeps a late onLoad or onNoAd from reporting a result after the
        // timeout.
        nativeAd.setListener(null);
    }

    /**
     * Wraps the loaded ad and rebinds its listener so clicks reach material.onClick, while its
     * load and no-ad handlers do nothing, so further SDK callbacks report no second result.
     */
    MyTargetMaterial createMaterial(NativeAd nativeAd) {
        final MyTargetMaterial material = new MyTargetMaterial(nativeAd);
        nativeAd.setListener(new NativeAd.NativeAdListener() {
            private void handleClick(NativeAd nativeAd) {
                material.onClick();
            }

            @Override
            public void onLoad(com.my.target.core.facades.b source) {
                handleLoad((NativeAd) source);
            }

            private void handleLoad(NativeAd nativeAd) {

            }

            @Override
            public void onNoAd(String reason, com.my.target.core.facades.b source) {
                handleNoAd(reason, (NativeAd) source);
            }

            private void handleNoAd(String reason, NativeAd nativeAd) {

            }

            @Override
            public void onClick(com.my.target.core.facades.b source) {
                handleClick((NativeAd) source);
            }
        });
        return material;
    }
}
