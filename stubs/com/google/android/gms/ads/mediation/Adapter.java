// Google Mobile Ads mediation stand-in (an ad service):
// the base of an adapter that the SDK loads; a format that the adapter does not serve fails.
package com.google.android.gms.ads.mediation;

import android.content.Context;

import java.util.List;

/**
 * Mediation adapter base: subclasses must supply initialization and both versions, and any load
 * method left unoverridden reports a failure naming the adapter's class.
 */
public abstract class Adapter {
    public abstract void initialize(Context context, InitializationCompleteCallback initializationCompleteCallback,
            List<MediationConfiguration> mediationConfigurations);

    public abstract VersionInfo getVersionInfo();

    public abstract VersionInfo getSDKVersionInfo();

    public void loadInterstitialAd(MediationInterstitialAdConfiguration mediationInterstitialAdConfiguration,
            MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback> callback) {
        callback.onFailure(getClass().getSimpleName() + " does not serve interstitial ads");
    }

    public void loadRewardedAd(MediationRewardedAdConfiguration mediationRewardedAdConfiguration,
            MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback> callback) {
        callback.onFailure(getClass().getSimpleName() + " does not serve rewarded ads");
    }

    public void loadNativeAd(MediationNativeAdConfiguration mediationNativeAdConfiguration,
            MediationAdLoadCallback<UnifiedNativeAdMapper, MediationNativeAdCallback> callback) {
        callback.onFailure(getClass().getSimpleName() + " does not serve native ads");
    }
}
