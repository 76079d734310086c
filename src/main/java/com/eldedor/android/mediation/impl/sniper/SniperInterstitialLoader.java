/*
 * Requests an interstitial through the Sniper SDK's InterstitialAdLoaderImpl and reports a price
 * and the load result to LoadImpl. The loaded callback carries only a map, so the listener parses
 * the price from it and wraps the loader itself in SniperInterstitialMaterial. Requests without a
 * flag run with isMobPos false, and timeouts are not supported.
 */
package com.eldedor.android.mediation.impl.sniper;

import android.content.Context;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.eldedor.android.mediation.api.IMaterialLoaderType;
import com.eldedor.android.mediation.impl.LoadImpl;
import com.eldedor.android.mediation.impl.PopupMaterialLoaderType;
import com.snipermob.sdk.mobileads.exception.AdError;
import com.snipermob.sdk.mobileads.loader.InterstitialAdLoader;
import com.snipermob.sdk.mobileads.loader.impl.InterstitialAdLoaderImpl;

import java.util.Map;

import daltedex.eldedor.android.mediation.impl.StringCodec;

public class SniperInterstitialLoader extends LoadImpl {

    @Override
    public IMaterialLoaderType getLoaderType() {
        // Delegates to materialLoaderType, which returns the same value typed as
        // PopupMaterialLoaderType.
        return materialLoaderType();
    }

    public SniperInterstitialLoader(int index, String placement) {
        super(index, placement);
    }

    @Override
    public boolean supportEcpmUpdate() {
        return true;
    }

    @Override
    public void requestMediation(Context context, int timeout) {
        requestMediation(context, timeout, false);
    }
    @Override
    public void requestMediation(Context context, int timeout, boolean isMobPos){
        // The SDK is initialized before each request builds a new loader.
        SniperSdkInitializer.initialize();
        final InterstitialAdLoaderImpl adLoader = new InterstitialAdLoaderImpl();
        adLoader.setAdUnit(mPlacement);
        String extra = new SniperExtraBuilder().setMobPos(isMobPos).build();
        // An extra string is only set when it is non-empty.
        if (!TextUtils.isEmpty(extra)) {
            adLoader.setExtra(extra);
        }
        // The listener must be attached before loadAd below so that no callback is missed.
        adLoader.setInterstitialListener(new InterstitialAdLoader.InterstitialAdListener() {
            @Override
            public void onInterstitialClosed() {
            }

            @Override
            public void onInterstitialLoaded(Map<String, String> map) {
                // Any price that is missing, unparsable or not above zero stays 0.0 and reports
                // onEcpmUpdateFailed; "0.8" instead reports onEcpmUpdated(0.8).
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
                // The loader is wrapped as the material, since this callback delivers no view.
                onLoadSucceed(new SniperInterstitialMaterial(adLoader));
            }

            @Override
            public void onInterstitialClicked() {
            }

            @Override
            public void onInterstitialLoadError(AdError adError) {
                // The price is always failed on error, before the load failure is reported.
                onEcpmUpdateFailed();
                // A null error fails the load with an empty message.
                if (adError != null)
                    onLoadFailed(adError.getErrorMessage());
                else
                    onLoadFailed("");
            }
        });
        adLoader.loadAd();

    }

    @Override
    public boolean supportTimeOut() {
        return false;
    }
    public PopupMaterialLoaderType materialLoaderType() {
        return PopupMaterialLoaderType.sniper;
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
