/*
 * Requests a notification ad through the Sniper SDK's NotificationAdLoaderImpl and reports only
 * the load result to LoadImpl. The success callback carries no data, so the loader itself is
 * wrapped in SniperNotificationMaterial. No price is parsed or reported here, and timeouts are not
 * supported.
 */
package com.eldedor.android.mediation.impl.sniper;

import android.content.Context;
import android.text.TextUtils;

import com.eldedor.android.mediation.api.IMaterialLoaderType;
import com.eldedor.android.mediation.impl.LoadImpl;
import com.eldedor.android.mediation.impl.NotificationMaterialLoaderType;
import com.snipermob.sdk.mobileads.exception.AdError;
import com.snipermob.sdk.mobileads.loader.NotificationAdLoader;
import com.snipermob.sdk.mobileads.loader.impl.NotificationAdLoaderImpl;

public class SniperNotificationLoader extends LoadImpl {
    public SniperNotificationLoader(int index, String placement) {
        super(index, placement);
    }

    @Override
    public void requestMediation(Context context, int timeout) {
        // Plain requests run with isMobPos false.
        requestMediation(context, timeout, false);
    }
    @Override
    public void requestMediation(Context context, int timeout, boolean isMobPos){
        // The SDK is initialized before the loader is built.
        SniperSdkInitializer.initialize();
        final NotificationAdLoaderImpl adLoader = new NotificationAdLoaderImpl();
        adLoader.setAdUnit(mPlacement);
        String extra = new SniperExtraBuilder().setMobPos(isMobPos).build();
        // An extra string is only set when it is non-empty.
        if (!TextUtils.isEmpty(extra)) {
            adLoader.setExtra(extra);
        }
        adLoader.setNotificationListener(new NotificationAdLoader.NotificationListener() {
            @Override
            public void onNotificationExposure() {
            }

            @Override
            public void onNotificationClicked() {
            }

            @Override
            public void onLoadSuccess() {
                // The same loader that fired the callback becomes the material.
                onLoadSucceed(new SniperNotificationMaterial(adLoader));
            }

            @Override
            public void onLoadError(AdError adError) {
                // When an error is present, its code is passed along with the message; a null
                // error fails with an empty message and no code.
                if (adError != null)
                    onLoadFailed(adError.getErrorCode(), adError.getErrorMessage());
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

    @Override
    public IMaterialLoaderType getLoaderType() {
        return NotificationMaterialLoaderType.sniper_notification;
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
