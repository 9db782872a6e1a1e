/*
 * Drives AdxAdapter as the Mobile Ads SDK would, with one Recorder acting as both the load
 * callback and every ad callback, so a single list shows the load result and the show events in
 * order. Each test idles the main looper before reading the list, since load results arrive there.
 * It covers interstitial and rewarded loads and shows, failing and native loads, and
 * initialization with version reporting.
 */
package me.freecall.callindia.adapi.loader.admobcustomevent.adx;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationInterstitialAd;
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback;
import com.google.android.gms.ads.mediation.MediationInterstitialAdConfiguration;
import com.google.android.gms.ads.mediation.MediationNativeAdCallback;
import com.google.android.gms.ads.mediation.MediationNativeAdConfiguration;
import com.google.android.gms.ads.mediation.MediationRewardedAd;
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration;
import com.google.android.gms.ads.mediation.VersionInfo;
import com.google.android.gms.ads.rewarded.RewardItem;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdxAdapterTest {
    // The SDK's part: the load callback and the ad callbacks, recording what they are told.
    @SuppressWarnings("rawtypes")
    static class Recorder implements MediationAdLoadCallback, MediationInterstitialAdCallback,
            MediationRewardedAdCallback, MediationNativeAdCallback {
        final List<String> events = new ArrayList<>();
        Object ad;
        /**
         * Returning itself makes the loaded ad report its show events into the same list.
         */
        public Object onSuccess(Object ad) { this.ad = ad; events.add("loaded"); return this; }
        public void onFailure(String error) { events.add("failed"); }
        public void onAdOpened() { events.add("opened"); }
        public void onAdClosed() { events.add("closed"); }
        public void reportAdImpression() { events.add("impression"); }
        public void reportAdClicked() { events.add("clicked"); }
        public void onVideoStart() { events.add("videoStart"); }
        public void onVideoComplete() { events.add("videoComplete"); }
        public void onUserEarnedReward(RewardItem rewardItem) { events.add("reward"); }
    }

    /**
     * JUnit creates a new test object for each test, so each test gets a fresh activity, adapter
     * and recorder.
     */
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    final AdxAdapter adapter = new AdxAdapter();
    final Recorder recorder = new Recorder();

    static Bundle parameter(String adUnitId) {
        Bundle bundle = new Bundle();
        // The ad unit id is put under the key "parameter".
        bundle.putString("parameter", adUnitId);
        return bundle;
    }

    @SuppressWarnings("unchecked")
    @Test
    public void interstitialAndRewardedLoadShowAndReport() {
        adapter.loadInterstitialAd(new MediationInterstitialAdConfiguration(activity, parameter("unit")), recorder);
        // Lets the load result posted to the main looper reach onSuccess before recorder.ad is
        // used.
        shadowOf(Looper.getMainLooper()).idle();
        ((MediationInterstitialAd) recorder.ad).showAd(activity);
        // No click is simulated, so the interstitial yields load, open, impression and close.
        assertEquals(List.of("loaded", "opened", "impression", "closed"), recorder.events);
        // Clearing keeps the rewarded run's events apart from the interstitial's.
        recorder.events.clear();
        adapter.loadRewardedAd(new MediationRewardedAdConfiguration(activity, parameter("unit")), recorder);
        shadowOf(Looper.getMainLooper()).idle();
        ((MediationRewardedAd) recorder.ad).showAd(activity);
        // One open yields opened, videoStart and impression; the reward yields videoComplete and
        // then reward; the close comes last.
        assertEquals(List.of("loaded", "opened", "videoStart", "impression", "videoComplete", "reward", "closed"),
                recorder.events);
    }

    @SuppressWarnings("unchecked")
    @Test
    public void failedLoadsAndNativeRequestReachOnFailure() {
        // Three requests that should fail: an empty ad unit, no ad unit parameter at all, and a
        // native request. Each must end in onFailure, in the order the requests were made.
        adapter.loadInterstitialAd(new MediationInterstitialAdConfiguration(activity, parameter("")), recorder);
        adapter.loadRewardedAd(new MediationRewardedAdConfiguration(activity, new Bundle()), recorder);
        adapter.loadNativeAd(new MediationNativeAdConfiguration(activity, parameter("unit")), recorder);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("failed", "failed", "failed"), recorder.events);
    }

    @Test
    public void initializesAndReportsVersions() {
        List<String> events = new ArrayList<>();
        // The completion runnable is expected to run before initialize returns, because the list
        // is checked without idling.
        adapter.initialize(activity, () -> events.add("initialized"), new ArrayList<>());
        assertEquals(List.of("initialized"), events);
        // Both the adapter version and the SDK version are expected to read 1.0.0 when joined as
        // major.minor.micro.
        for (VersionInfo version : new VersionInfo[] {adapter.getVersionInfo(), adapter.getSDKVersionInfo()})
            assertEquals("1.0.0", version.getMajorVersion() + "." + version.getMinorVersion() + "." + version.getMicroVersion());
    }
}
