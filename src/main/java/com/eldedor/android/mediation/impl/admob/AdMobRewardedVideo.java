/*
 * Wraps a loaded AdMob RewardedVideoAd as incentive material. The constructor registers this
 * object as the ad's listener, so show, reward, click and close events reach the
 * IncentiveMaterialImpl callbacks. show plays the ad only when it is loaded and sets the shared
 * AdMobShowState.showing flag, and closing clears that flag. On close, onDismiss fires only if no
 * reward arrived, and onClose fires in every case.
 */
package com.eldedor.android.mediation.impl.admob;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.eldedor.android.mediation.impl.IncentiveMaterialImpl;

class AdMobRewardedVideo extends IncentiveMaterialImpl implements RewardedVideoAdListener {
    private RewardedVideoAd rewardedVideoAd;
    /**
     * Set by the first reward callback; it decides whether a close counts as a dismissal.
     */
    private boolean rewarded = false;


    public AdMobRewardedVideo(RewardedVideoAd rewardedVideoAd) {
        this.rewardedVideoAd = rewardedVideoAd;
        this.rewardedVideoAd.setRewardedVideoAdListener(this);
    }


    @Override
    public void onRewardedVideoAdOpened() {
        onSSPShown();
    }
    @Override
    public void onRewardedVideoStarted() {
    }

    @Override
    public void onRewardedVideoCompleted() {
    }

    @Override
    public boolean show(Context context) {
        // Returns false without touching the shared flag when the ad is not yet loaded.
        if (rewardedVideoAd.isLoaded()) {
            rewardedVideoAd.show();
            AdMobShowState.showing = true;
            return true;
        }
        return false;
    }

    @Override
    public void onRewardedVideoAdClosed() {
        // onDismiss runs before the flag is cleared and onClose is called, so listeners see the
        // dismissal first.
        if(!rewarded){
            onDismiss();
        }
        AdMobShowState.showing = false;
        onClose();

    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        rewarded = true;
        if(rewardItem!=null){
            onRewarded(rewardItem.getAmount(),rewardItem.getType());
        }else {
            // A null reward item is still reported, with amount 0 and an empty type.
            onRewarded(0.0f,"");
        }

    }



    @Override
    public void onRewardedVideoAdLeftApplication() {
        // Leaving the application during playback is reported as a click.
        onClick();
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
    }

    @Override
    public void destroy() {

    }

    @Override
    public int getMaterialType() {
        return 33;
    }

    @Override
    public void onRewardedVideoAdLoaded() {

    }

}
