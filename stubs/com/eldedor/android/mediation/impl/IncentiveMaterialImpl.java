package com.eldedor.android.mediation.impl;

import android.content.Context;

/**
 * STAND-IN for the mediation core's rewarded material. It keeps what the network told of the show:
 * shown, dismissed without reward, closed, and the reward.
 */
public abstract class IncentiveMaterialImpl extends MaterialImpl {
    public boolean shown;
    public boolean dismissed;
    public boolean closed;
    public float rewardAmount;
    public String rewardType;

    public abstract boolean show(Context context);

    protected void onSSPShown() {
        shown = true;
    }

    protected void onDismiss() {
        dismissed = true;
    }

    protected void onClose() {
        closed = true;
    }

    protected void onRewarded(float amount, String type) {
        rewardAmount = amount;
        rewardType = type;
    }
}
