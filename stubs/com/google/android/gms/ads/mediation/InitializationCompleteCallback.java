// Google Mobile Ads mediation stand-in (an ad service): told that an adapter is ready.
package com.google.android.gms.ads.mediation;

public interface InitializationCompleteCallback {
    void onInitializationSucceeded();
}
