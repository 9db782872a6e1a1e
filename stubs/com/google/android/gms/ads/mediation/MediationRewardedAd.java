// Google Mobile Ads mediation stand-in (an ad service):
// a loaded rewarded ad that the SDK asks to show.
package com.google.android.gms.ads.mediation;

import android.content.Context;

public interface MediationRewardedAd {
    void showAd(Context context);
}
