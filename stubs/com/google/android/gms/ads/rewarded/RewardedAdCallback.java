// Google Mobile Ads stand-in (an ad service): the events of a shown rewarded ad.
package com.google.android.gms.ads.rewarded;

public abstract class RewardedAdCallback {
    public void onRewardedAdOpened() {
    }

    public void onRewardedAdClosed() {
    }

    public void onRewardedAdFailedToShow(int errorCode) {
    }

    public abstract void onUserEarnedReward(RewardItem rewardItem);
}
