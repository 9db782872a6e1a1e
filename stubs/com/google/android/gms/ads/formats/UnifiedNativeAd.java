// Google Mobile Ads stand-in (an ad service):
// a native ad with a headline and a body naming its ad unit; it reports its impression to the
// AdLoader's listener when a UnifiedNativeAdView shows it.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.AdListener;

public class UnifiedNativeAd {
    private final String adUnitId;
    private final AdListener adListener;

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd);
    }

    public UnifiedNativeAd(String adUnitId, AdListener adListener) {
        this.adUnitId = adUnitId;
        this.adListener = adListener;
    }

    public String getHeadline() {
        return "Test ad";
    }

    public String getBody() {
        return "Native ad of unit " + adUnitId;
    }

    void recordImpression() {
        adListener.onAdImpression();
    }
}
