// Google Mobile Ads stand-in (an ad service):
// a load completes on the main looper, failing with error code 1 (invalid request) when the ad
// unit id is empty; a shown ad reports opened, its impression, then closed.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String adUnitId = "";
    private AdListener adListener;
    private boolean loading;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isLoading() {
        return loading;
    }

    public void loadAd(AdRequest request) {
        loading = true;
        handler.post(() -> {
            loading = false;
            if (adUnitId.isEmpty()) {
                adListener.onAdFailedToLoad(1);
            } else {
                loaded = true;
                adListener.onAdLoaded();
            }
        });
    }

    public void show() {
        if (!loaded)
            return;
        loaded = false;
        adListener.onAdOpened();
        adListener.onAdImpression();
        adListener.onAdClosed();
    }
}
