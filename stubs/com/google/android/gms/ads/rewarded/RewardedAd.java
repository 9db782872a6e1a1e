// Google Mobile Ads stand-in (an ad service):
// a load completes on the main looper, failing with error code 1 (invalid request) when the ad
// unit id is empty; a shown ad reports opened, the reward earned, then closed, or fails to show
// (error code 3, app not in the foreground) in a finishing activity.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class RewardedAd {
    private final String adUnitId;
    private boolean loaded;

    public RewardedAd(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request, RewardedAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId.isEmpty()) {
                callback.onRewardedAdFailedToLoad(1);
            } else {
                loaded = true;
                callback.onRewardedAdLoaded();
            }
        });
    }

    public void show(Activity activity, RewardedAdCallback callback) {
        if (activity.isFinishing()) {
            callback.onRewardedAdFailedToShow(3);
            return;
        }
        loaded = false;
        callback.onRewardedAdOpened();
        callback.onUserEarnedReward(new RewardItem() {
        });
        callback.onRewardedAdClosed();
    }
}
