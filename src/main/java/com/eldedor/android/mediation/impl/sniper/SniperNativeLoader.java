/*
 * Requests a native ad through the Sniper SDK's NativeAdLoaderImpl and reports a price and the
 * load result to LoadImpl. requestMediation initializes the SDK, sets the ad unit and any
 * non-empty extra, attaches the listener and starts the load. On success the price from the
 * returned map is reported before the NativeAd model is wrapped in SniperNativeMaterial. Timeouts
 * are not supported.
 */
package com.eldedor.android.mediation.impl.sniper;

import android.content.Context;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.eldedor.android.mediation.api.IMaterialLoaderType;
import com.eldedor.android.mediation.impl.EmbeddedMaterialLoaderType;
import com.eldedor.android.mediation.impl.LoadImpl;
import com.snipermob.sdk.mobileads.exception.AdError;
import com.snipermob.sdk.mobileads.loader.NativeAdLoader;
import com.snipermob.sdk.mobileads.loader.impl.NativeAdLoaderImpl;
import com.snipermob.sdk.mobileads.model.NativeAd;

import java.util.Map;

import daltedex.eldedor.android.mediation.impl.StringCodec;

public class SniperNativeLoader extends LoadImpl {
    public SniperNativeLoader(int index, String placement) {
        super(index, placement);
    }

    @Override
    public IMaterialLoaderType getLoaderType() {
        return EmbeddedMaterialLoaderType.sniper;
    }

    @Override
    public boolean supportEcpmUpdate() {
        return true;
    }

    @Override
    public void requestMediation(Context context, int timeout) {
        // Plain requests run with isMobPos false.
        requestMediation(context, timeout, false);
    }
    @Override
    public void requestMediation(Context context, int timeout, boolean isMobPos){
        SniperSdkInitializer.initialize();
        final NativeAdLoaderImpl nativeAdLoader = new NativeAdLoaderImpl();
        nativeAdLoader.setAdUnit(mPlacement);
        String extra = new SniperExtraBuilder().setMobPos(isMobPos).build();
        if (!TextUtils.isEmpty(extra)) {
            // An empty extra string is never passed to the loader.
            nativeAdLoader.setExtra(extra);
        }
        nativeAdLoader.setNativeAdListener(new NativeAdLoader.NativeAdListener() {
            @Override
            public void onNativeAdLoaded(NativeAd nativeAd, Map<String, String> map) {
                // A missing or unparsable price leaves 0.0, as does any value not above zero, and
                // each of these reports onEcpmUpdateFailed; "2.0" reports onEcpmUpdated(2.0).
                String ecpmStr = map.get(StringCodec.decode("PAIIBA=="));
                double ecpm = 0.0d;
                if (ecpmStr != null) {
                    try {
                        ecpm = Double.parseDouble(ecpmStr);
                    } catch (NumberFormatException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
                if (ecpm > 0) {
                    onEcpmUpdated(ecpm);
                } else {
                    onEcpmUpdateFailed();
                }
                // Unlike the other Sniper loaders, the material wraps the returned NativeAd model
                // rather than the loader.
                onLoadSucceed(new SniperNativeMaterial(nativeAd));
            }

            @Override
            public void onNativeAdError(AdError adError) {
                // The price update fails first, then the load fails with the error message, or an
                // empty one when the error is null.
                onEcpmUpdateFailed();
                if (adError != null)
                    onLoadFailed(adError.getErrorMessage());
                else
                    onLoadFailed("");
            }
        });
        nativeAdLoader.loadAd();
    }

    @Override
    public boolean supportTimeOut() {
        return false;
    }

    @Override
    public int getSSPId() {
        return 66;
    }

    @Override
    public long getMaxTimeOutTime() {
        return 0;
    }

    @Override
    public void onTimeOut() {

    }

}
