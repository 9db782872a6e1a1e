// Google Mobile Ads mediation stand-in (an ad service):
// a native ad as an adapter hands it to the SDK.
package com.google.android.gms.ads.mediation;

public class UnifiedNativeAdMapper {
}
