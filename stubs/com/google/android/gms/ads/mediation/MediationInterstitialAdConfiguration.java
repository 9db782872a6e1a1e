// Google Mobile Ads mediation stand-in (an ad service): a request for a interstitial ad.
package com.google.android.gms.ads.mediation;

import android.content.Context;
import android.os.Bundle;

public class MediationInterstitialAdConfiguration extends MediationAdConfiguration {
    public MediationInterstitialAdConfiguration(Context context, Bundle serverParameters) {
        super(context, serverParameters);
    }
}
