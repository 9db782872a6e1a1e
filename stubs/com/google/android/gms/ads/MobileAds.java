// Google Mobile Ads stand-in (an ad service):
// initialization does nothing, as no ad network is reached.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationCode) {
    }
}
