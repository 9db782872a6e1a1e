/*
 * Wraps one SDK RewardedAd as a mediation rewarded ad. loadAd creates it with the configuration's
 * context and ad unit, reports only the load result to loadCallback, and keeps the callback that
 * onSuccess returns. Show events come from a separate RewardedAdCallback passed in showAd, which
 * turns each SDK event into one or more mediation calls on adCallback. showAd therefore needs a
 * successful load first.
 */
package f5;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationConfiguration;
import com.google.android.gms.ads.mediation.MediationRewardedAd;
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

/**
 * Loads the ad unit that the custom event's parameter names and shows it in the given activity;
 * its events go to the callback that onSuccess returned.
 */
public class RewardedAdLoader implements MediationRewardedAd {
    protected MediationRewardedAdConfiguration configuration;
    protected MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback> loadCallback;
    protected MediationRewardedAdCallback adCallback;
    protected RewardedAd rewardedAd;

    public RewardedAdLoader(MediationRewardedAdConfiguration configuration,
            MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback> loadCallback) {
        this.configuration = configuration;
        this.loadCallback = loadCallback;
    }

    public void loadAd() {
        // The ad unit is fixed when the ad is constructed; a missing parameter gives an empty id.
        rewardedAd = new RewardedAd(configuration.getContext(), configuration.getServerParameters().getString(
                MediationConfiguration.CUSTOM_EVENT_SERVER_PARAMETER_FIELD, ""));
        rewardedAd.loadAd(new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {
                // adCallback is set here and read only by the show callback in showAd.
                adCallback = loadCallback.onSuccess(RewardedAdLoader.this);
            }
            @Override
            public void onRewardedAdFailedToLoad(int errorCode) {
                // The SDK error code goes into the message, e.g. code 3 gives "rewarded load
                // failed: 3".
                loadCallback.onFailure("rewarded load failed: " + errorCode);
            }
        });
    }

    @Override
    public void showAd(Context context) {
        // The context must be an Activity; any other Context fails the cast with a
        // ClassCastException.
        rewardedAd.show((Activity) context, new RewardedAdCallback() {
            @Override
            public void onRewardedAdOpened() {
                // One SDK open becomes three mediation calls, in this order: opened, video start,
                // impression.
                adCallback.onAdOpened();
                adCallback.onVideoStart();
                adCallback.reportAdImpression();
            }
            @Override
            public void onUserEarnedReward(RewardItem rewardItem) {
                // Video completion is reported just before the reward, so the mediation side sees
                // the video end first.
                adCallback.onVideoComplete();
                adCallback.onUserEarnedReward(rewardItem);
            }
            @Override
            public void onRewardedAdClosed() {
                adCallback.onAdClosed();
            }
        });
    }
}
