// Google Mobile Ads mediation stand-in (an ad service):
// where an adapter reports a shown ad's events.
package com.google.android.gms.ads.mediation;

public interface MediationAdCallback {
    void onAdOpened();

    void onAdClosed();

    void reportAdImpression();

    void reportAdClicked();
}
