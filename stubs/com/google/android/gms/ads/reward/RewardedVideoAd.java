package com.google.android.gms.ads.reward;

/** STAND-IN for the AdMob SDK's rewarded video ad. */
public interface RewardedVideoAd {
    void setRewardedVideoAdListener(RewardedVideoAdListener listener);

    boolean isLoaded();

    void show();
}
