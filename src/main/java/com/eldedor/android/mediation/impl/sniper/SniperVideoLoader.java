/*
 * Requests a video ad through the Sniper SDK's VideoAdLoaderImpl and reports a price and the load
 * result to LoadImpl. After initializing the SDK and configuring the ad unit and extra, the
 * listener parses the price from the returned map, then wraps the returned AdView and the loader
 * in SniperVideoMaterial. Timeouts are not supported, so getMaxTimeOutTime returns 0.
 */
package com.eldedor.android.mediation.impl.sniper;

import android.content.Context;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.eldedor.android.mediation.api.IMaterialLoaderType;
import com.eldedor.android.mediation.impl.LoadImpl;
import com.eldedor.android.mediation.impl.StripMaterialLoaderType;
import com.snipermob.sdk.mobileads.exception.AdError;
import com.snipermob.sdk.mobileads.loader.VideoAdLoader;
import com.snipermob.sdk.mobileads.loader.impl.VideoAdLoaderImpl;
import com.snipermob.sdk.mobileads.widget.ad.AdView;

import java.util.Map;

import daltedex.eldedor.android.mediation.impl.StringCodec;

public class SniperVideoLoader extends LoadImpl {
    @Override
    public IMaterialLoaderType getLoaderType() {
        // Delegates to materialLoaderType, which returns the same value typed as
        // StripMaterialLoaderType.
        return materialLoaderType();
    }

    public SniperVideoLoader(int index, String placement) {
        super(index, placement);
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
        final VideoAdLoaderImpl adLoader = new VideoAdLoaderImpl();
        adLoader.setAdUnit(mPlacement);
        String extra = new SniperExtraBuilder().setMobPos(isMobPos).build();
        if (!TextUtils.isEmpty(extra)) {
            // An empty extra string leaves the loader unchanged.
            adLoader.setExtra(extra);
        }
        adLoader.setVideoAdListener(new VideoAdLoader.VideoAdListener() {
            @Override
            public void onVideoAdError(AdError adError) {
                // Errors fail the price update first, then the load, with an empty message when
                // the error is null.
                onEcpmUpdateFailed();
                if (adError != null)
                    onLoadFailed(adError.getErrorMessage());
                else
                    onLoadFailed("");
            }

            @Override
            public void onVideoAdLoaded(AdView adView, Map<String, String> map) {
                // A missing, unparsable or non-positive price stays 0.0 and reports
                // onEcpmUpdateFailed; "3.25" reports onEcpmUpdated(3.25).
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
                // The view and the loader that produced it are kept together in the material.
                SniperVideoMaterial material = new SniperVideoMaterial(adView, adLoader);
                onLoadSucceed(material);
            }

            @Override
            public void onVideoClicked() {

            }
        });
        adLoader.loadAd();
    }
    public StripMaterialLoaderType materialLoaderType(){
        return StripMaterialLoaderType.sniper_video;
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
