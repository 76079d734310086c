package com.google.android.gms.ads.reward;

/** STAND-IN for the AdMob SDK's reward. */
public interface RewardItem {
    int getAmount();

    String getType();
}
