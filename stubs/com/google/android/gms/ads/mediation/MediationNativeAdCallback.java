// Google Mobile Ads mediation stand-in (an ad service): the events of a native ad.
package com.google.android.gms.ads.mediation;

public interface MediationNativeAdCallback extends MediationAdCallback {
}
