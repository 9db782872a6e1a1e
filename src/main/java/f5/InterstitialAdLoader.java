/*
 * Wraps one SDK InterstitialAd as a mediation interstitial. loadAd builds the ad from the
 * configuration's context and the ad unit in its server parameters, and the ad's listener reports
 * the load result to loadCallback. On success, onSuccess hands back a callback that is kept in
 * adCallback, and later opens, impressions, clicks and closes are forwarded to it. showAd needs
 * loadAd to have run first, because the ad object is only created there.
 */
package f5;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationConfiguration;
import com.google.android.gms.ads.mediation.MediationInterstitialAd;
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback;
import com.google.android.gms.ads.mediation.MediationInterstitialAdConfiguration;

/**
 * Loads the ad unit that the custom event's parameter names and shows it; its events go to the
 * callback that onSuccess returned.
 */
public class InterstitialAdLoader implements MediationInterstitialAd {
    protected MediationInterstitialAdConfiguration configuration;
    protected MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback> loadCallback;
    /**
     * Null until the load succeeds; it is then set from the value onSuccess returns.
     */
    protected MediationInterstitialAdCallback adCallback;
    protected InterstitialAd interstitialAd;

    public InterstitialAdLoader(MediationInterstitialAdConfiguration configuration,
            MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback> loadCallback) {
        this.configuration = configuration;
        this.loadCallback = loadCallback;
    }

    public void loadAd() {
        interstitialAd = new InterstitialAd(configuration.getContext());
        // A missing parameter gives an empty ad unit id rather than null.
        interstitialAd.setAdUnitId(configuration.getServerParameters().getString(
                MediationConfiguration.CUSTOM_EVENT_SERVER_PARAMETER_FIELD, ""));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Keeping the returned callback is what lets the listener methods below forward
                // show events.
                adCallback = loadCallback.onSuccess(InterstitialAdLoader.this);
            }
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // The SDK error code goes into the message, e.g. code 3 gives "interstitial load
                // failed: 3".
                loadCallback.onFailure("interstitial load failed: " + errorCode);
            }
            @Override
            public void onAdOpened() {
                adCallback.onAdOpened();
            }
            @Override
            public void onAdImpression() {
                adCallback.reportAdImpression();
            }
            @Override
            public void onAdClicked() {
                adCallback.reportAdClicked();
            }
            @Override
            public void onAdClosed() {
                adCallback.onAdClosed();
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void showAd(Context context) {
        // The given context is not used; only the ad built in loadAd is shown.
        interstitialAd.show();
    }
}
