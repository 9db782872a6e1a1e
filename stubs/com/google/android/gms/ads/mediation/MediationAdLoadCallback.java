// Google Mobile Ads mediation stand-in (an ad service):
// told how an adapter's load ended; on success it hands back the callback for the ad's events.
package com.google.android.gms.ads.mediation;

public interface MediationAdLoadCallback<MediationAdT, MediationAdCallbackT> {
    MediationAdCallbackT onSuccess(MediationAdT mediationAd);

    void onFailure(String error);
}
