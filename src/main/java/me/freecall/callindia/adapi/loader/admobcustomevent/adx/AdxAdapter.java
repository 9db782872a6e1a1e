/*
 * Plugs a custom ad source into Google Mobile Ads mediation: the SDK calls this Adapter, which
 * hands interstitial and rewarded requests to separate loader objects built from the request's
 * configuration and load callback. Initialization needs no setup here and reports success at once.
 * Both version queries report 1.0.0. Native requests are passed on to the base Adapter instead of
 * being handled here.
 */
package me.freecall.callindia.adapi.loader.admobcustomevent.adx;

import android.content.Context;

import com.google.android.gms.ads.mediation.Adapter;
import com.google.android.gms.ads.mediation.InitializationCompleteCallback;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationConfiguration;
import com.google.android.gms.ads.mediation.MediationInterstitialAd;
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback;
import com.google.android.gms.ads.mediation.MediationInterstitialAdConfiguration;
import com.google.android.gms.ads.mediation.MediationNativeAdCallback;
import com.google.android.gms.ads.mediation.MediationNativeAdConfiguration;
import com.google.android.gms.ads.mediation.MediationRewardedAd;
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration;
import com.google.android.gms.ads.mediation.UnifiedNativeAdMapper;
import com.google.android.gms.ads.mediation.VersionInfo;

import f5.InterstitialAdLoader;
import f5.RewardedAdLoader;

import java.util.List;

public class AdxAdapter extends Adapter {

    @Override
    public void loadInterstitialAd(
            MediationInterstitialAdConfiguration mediationInterstitialAdConfiguration,
            MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback> mediationAdLoadCallback) {
        // Each request gets a fresh loader holding its own configuration and callback, so no load
        // state is shared between requests; this method returns void, so any outcome has to reach
        // the SDK through the callback handed to the loader.
        InterstitialAdLoader loader = new InterstitialAdLoader(mediationInterstitialAdConfiguration, mediationAdLoadCallback);
        loader.loadAd();
    }

    @Override
    public void loadRewardedAd(
            MediationRewardedAdConfiguration mediationRewardedAdConfiguration,
            MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback> mediationAdLoadCallback) {
        RewardedAdLoader loader = new RewardedAdLoader(mediationRewardedAdConfiguration, mediationAdLoadCallback);
        loader.loadAd();
    }

    @Override
    public VersionInfo getSDKVersionInfo() {
        // The SDK version and the adapter version in the next method are both fixed at 1.0.0 and
        // read nothing at runtime.
        return new VersionInfo(1, 0, 0);
    }

    @Override
    public VersionInfo getVersionInfo() {
        return new VersionInfo(1, 0, 0);
    }

    @Override
    public void initialize(Context context, InitializationCompleteCallback initializationCompleteCallback, List<MediationConfiguration> mediationConfigurations) {
        // Success is signalled synchronously, before this method returns, and neither the context
        // nor the mediation configurations are read.
        initializationCompleteCallback.onInitializationSucceeded();
    }

    @Override
    public void loadNativeAd(MediationNativeAdConfiguration mediationNativeAdConfiguration, MediationAdLoadCallback<UnifiedNativeAdMapper, MediationNativeAdCallback> mediationAdLoadCallback) {
        super.loadNativeAd(mediationNativeAdConfiguration, mediationAdLoadCallback);
    }
}
