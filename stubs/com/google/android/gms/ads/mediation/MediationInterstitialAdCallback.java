// Google Mobile Ads mediation stand-in (an ad service): the events of a interstitial ad.
package com.google.android.gms.ads.mediation;

public interface MediationInterstitialAdCallback extends MediationAdCallback {
}
