// Google Mobile Ads mediation stand-in (an ad service):
// a loaded interstitial ad that the SDK asks to show.
package com.google.android.gms.ads.mediation;

import android.content.Context;

public interface MediationInterstitialAd {
    void showAd(Context context);
}
