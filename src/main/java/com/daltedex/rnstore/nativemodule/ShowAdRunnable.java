/*
 * Requests material for the gmn_st_ol_th_abt_b interstitial ad space with no callback, then
 * records "SHOW" through the packager at once, without waiting to learn whether an ad came back.
 */
package com.daltedex.rnstore.nativemodule;

import com.daltedex.smartinput5.func.nativeads.AdsRequestManager;
import com.daltedex.smartinput5.func.nativeads.InterstitialAdsSource;

/** Shows the store's interstitial ad after a skin was applied, and records it. */
final class ShowAdRunnable implements Runnable {
    private final RCTStorePackager mPackager;

    ShowAdRunnable(RCTStorePackager packager) {
        mPackager = packager;
    }

    @Override
    public void run() {
        AdsRequestManager.getInstance().requestMaterial(InterstitialAdsSource.gmn_st_ol_th_abt_b.getAdSpace(), null);
        mPackager.recordApplyAdEvent("SHOW");
    }
}
