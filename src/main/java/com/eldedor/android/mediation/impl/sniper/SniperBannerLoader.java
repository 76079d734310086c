/*
 * Requests a banner from the Sniper SDK for the placement ad unit and reports both a price and the
 * load result to LoadImpl. requestMediation initializes the SDK, configures a BannerAdLoaderImpl
 * with the unit and an optional extra string, and attaches a listener before loadAd. On success
 * the listener parses a price and a style from the returned map, then wraps the view, loader and
 * style in a SniperBannerMaterial. Timeouts are not supported, so getMaxTimeOutTime returns 0 and
 * onTimeOut has nothing to undo.
 */
package com.eldedor.android.mediation.impl.sniper;

import android.content.Context;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.eldedor.android.mediation.api.IMaterialLoaderType;
import com.eldedor.android.mediation.impl.LoadImpl;
import com.eldedor.android.mediation.impl.StripMaterialLoaderType;
import com.snipermob.sdk.mobileads.exception.AdError;
import com.snipermob.sdk.mobileads.loader.BannerAdLoader;
import com.snipermob.sdk.mobileads.loader.impl.BannerAdLoaderImpl;
import com.snipermob.sdk.mobileads.widget.ad.AdView;

import java.util.Map;

import daltedex.eldedor.android.mediation.impl.StringCodec;

public class SniperBannerLoader extends LoadImpl {
    @Override
    public IMaterialLoaderType getLoaderType() {
        // Delegates to materialLoaderType, which returns the same value typed as
        // StripMaterialLoaderType.
        return materialLoaderType();
    }

    public SniperBannerLoader(int index, String placement) {
        super(index, placement);
    }

    @Override
    public boolean supportEcpmUpdate() {
        return true;
    }

    @Override
    public void requestMediation(Context context, int timeout) {
        // A plain request is treated as isMobPos false.
        requestMediation(context, timeout, false);
    }
    @Override
    public void requestMediation(Context context, int timeout, boolean isMobPos){
        // Initialization runs before the loader is built, on every request.
        SniperSdkInitializer.initialize();
        final BannerAdLoaderImpl adLoader = new BannerAdLoaderImpl();
        adLoader.setAdUnit(mPlacement);
        String extra = new SniperExtraBuilder().setMobPos(isMobPos).build();
        // An empty extra string leaves the loader's extra unset.
        if (!TextUtils.isEmpty(extra)) {
            adLoader.setExtra(extra);
        }
        adLoader.setBannerListener(new BannerAdLoader.BannerAdListener() {
            @Override
            public void onBannerLoaded(AdView adView, Map<String, String> map) {
                // A missing, unparsable, zero or negative price all end as 0.0 and lead to
                // onEcpmUpdateFailed; for example "1.5" parses to 1.5 and leads to
                // onEcpmUpdated(1.5).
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
                // Style defaults to 0 when the value is missing, empty or not an integer; "2"
                // gives 2 and "x" gives 0.
                String styleStr = map.get(StringCodec.decode(""));
                int style = 0;
                if (!TextUtils.isEmpty(styleStr)) {
                    try {
                        style = Integer.valueOf(styleStr).intValue();
                    } catch (NumberFormatException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
                // The material receives the same BannerAdLoaderImpl that produced the view, along
                // with the parsed style.
                SniperBannerMaterial material = new SniperBannerMaterial(adView,adLoader, style);
                onLoadSucceed(material);
            }

            @Override
            public void onBannerClicked() {
            }

            @Override
            public void onBannerLoadError(AdError adError) {
                // The price update is failed before the load failure, matching the success path
                // where the price is reported first.
                onEcpmUpdateFailed();
                // A null error still fails the load, with an empty message.
                if (adError != null)
                    onLoadFailed(adError.getErrorMessage());
                else
                    onLoadFailed("");
            }
        });
        adLoader.loadAd();

    }

    public StripMaterialLoaderType materialLoaderType(){
        return StripMaterialLoaderType.sniper_banner;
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
