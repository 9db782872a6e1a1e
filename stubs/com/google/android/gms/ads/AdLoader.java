// Google Mobile Ads stand-in (an ad service):
// a native load completes on the main looper with a UnifiedNativeAd, or fails with error code 1
// (invalid request) when the ad unit id is empty.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AdLoader {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Builder builder;
    private boolean loading;

    private AdLoader(Builder builder) {
        this.builder = builder;
    }

    public boolean isLoading() {
        return loading;
    }

    public void loadAd(AdRequest request) {
        loading = true;
        // Unlike the real SDK, no network is reached; the outcome is simply posted to the main
        // looper.
        handler.post(() -> {
            loading = false;
            if (builder.adUnitId.isEmpty())
                builder.adListener.onAdFailedToLoad(1);
            else
                builder.nativeAdListener.onUnifiedNativeAdLoaded(new UnifiedNativeAd(builder.adUnitId, builder.adListener));
        });
    }

    public static class Builder {
        private final String adUnitId;
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeAdListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            this.nativeAdListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        /**
         * The options are ignored in this stub, whereas the real SDK applies them to its requests.
         */
        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
