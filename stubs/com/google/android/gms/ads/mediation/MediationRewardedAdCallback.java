// Google Mobile Ads mediation stand-in (an ad service):
// the events of a rewarded ad: its video and the reward too.
package com.google.android.gms.ads.mediation;

import com.google.android.gms.ads.rewarded.RewardItem;

public interface MediationRewardedAdCallback extends MediationAdCallback {
    void onVideoStart();

    void onVideoComplete();

    void onUserEarnedReward(RewardItem rewardItem);
}
