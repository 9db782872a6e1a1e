/*
 * Drives Google Mobile Ads for five ad types: interstitial, high-eCPM interstitial, native,
 * rewarded and high-eCPM rewarded. Each type is picked by a bit in an int flag mask. initialize
 * builds the ad objects, and loadAds requests ads on the main thread, posting to a main-looper
 * Handler when called from another thread. showAd displays the first ready type in a fixed
 * priority order. Each show* call stores its AdEventListener in one shared field, so SDK callbacks
 * report shown, clicked, closed and rewarded events to the listener of the most recent show. A
 * failed load schedules a retry through the Handler with a delay that doubles up to five minutes,
 * closing an ad reloads the same type, and native ads reach NativeAdActivity through AdRegistry
 * and return through onDismissed.
 */
package me.freecall.callindia.ads;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.util.Timer;

import me.freecall.callglobal.R;
import me.freecall.callindia.CallIndiaApplication;
import me.freecall.callindia.util.Flags;
import me.freecall.callindia.ui.NativeAdActivity;

// Ad type bits: 1 interstitial, 2 high-eCPM interstitial, 8 native,
// 4096 rewarded video, 16384 high-eCPM rewarded video.
public class AdMobManager implements AdProvider, AdDismissListener {
	/**
	 * Built once by createNative and reused for every native request.
	 */
	protected AdLoader adLoader;
	/**
	 * Last native ad delivered; requestNative clears it before each new request, and showNative
	 * refuses to show while it is null.
	 */
	protected UnifiedNativeAd nativeAd;
	/**
	 * Replaced by a new object on every requestRewarded, so it holds the most recently requested
	 * rewarded ad.
	 */
	protected RewardedAd rewardedAd;
	protected RewardedAdCallback rewardedCallback;
	protected RewardedAdLoadCallback rewardedLoadCallback;
	protected RewardedAd highEcpmRewardedAd;
	protected RewardedAdCallback highEcpmRewardedCallback;
	protected RewardedAdLoadCallback highEcpmRewardedLoadCallback;
	protected InterstitialAd interstitialAd;
	protected InterstitialAd highEcpmInterstitialAd;
	/**
	 * Readiness and in-flight flags for the native and rewarded types; interstitials query
	 * InterstitialAd.isLoaded and isLoading instead.
	 */
	protected boolean nativeAdLoaded;
	protected boolean rewardedLoading;
	protected boolean rewardedReady = false;
	protected boolean highEcpmRewardedLoading;
	protected boolean highEcpmRewardedReady = false;
	protected Context context;
	/**
	 * Listener stored by the most recent successful show*; every SDK callback below reports to it,
	 * and it stays set after the ad closes.
	 */
	protected AdEventListener listener;
	protected String interstitialAdId;
	protected String highEcpmInterstitialAdId;
	protected String nativeAdId;
	protected String rewardedAdId;
	protected String highEcpmRewardedAdId;
	protected String appId;
	/**
	 * Retry delays in milliseconds; each doubles after a failed load, is capped at five minutes,
	 * and resets to its start value on a successful load.
	 */
	protected long interstitialRetryDelay;
	protected long highEcpmInterstitialRetryDelay;
	protected long nativeRetryDelay;
	protected long rewardedRetryDelay;
	protected long highEcpmRewardedRetryDelay;
	protected Timer timer;
	protected Handler handler;

	/**
	 * Reads the app ID and the five ad unit IDs from string resources; nothing is loaded here.
	 */
	public AdMobManager(Context context) {
		this.context = context;
		this.appId = this.context.getString(R.string.ADMOB_APP_ID);
		this.interstitialAdId = this.context.getString(R.string.ADMOB_INTERSTITIAL_AD_ID);
		this.highEcpmInterstitialAdId = this.context.getString(R.string.ADMOB_HIGH_ECPM_INTERSTITIAL_AD_ID);
		this.rewardedAdId = this.context.getString(R.string.ADMOB_REWARDED_VIDEO_ID);
		this.highEcpmRewardedAdId = this.context.getString(R.string.ADMOB_HIGH_ECPM_REWARDED_VIDEO_ID);
		this.nativeAdId = this.context.getString(R.string.ADMOB_NATIVE_AD_ID);
		// Message codes: 2 rewarded, 3 interstitial, 4 high-eCPM interstitial, 5 native, 6 high-eCPM rewarded
		this.handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message message) {
				if (message.what == 2)
					loadAds(4096);
				else if (message.what == 3)
					loadAds(1);
				else if (message.what == 4)
					loadAds(2);
				else if (message.what == 5)
					loadAds(8);
				else if (message.what == 6)
					loadAds(16384);
			}
		};
		this.timer = new Timer();
		// Start values: 10 s for both interstitials, 20 s for native, 30 s for both rewarded
		// units.
		this.interstitialRetryDelay = 1000 * 10;
		this.highEcpmInterstitialRetryDelay = 1000 * 10;
		this.nativeRetryDelay = 1000 * 20;
		this.rewardedRetryDelay = 1000 * 30;
		this.highEcpmRewardedRetryDelay = 1000 * 30;
	}
	@Override
	public void initialize() {
		// Must run before loadAds, showAd or isAdReady, which dereference the objects built below.
		MobileAds.initialize(context, appId);
		// The create* methods only build the ad objects and their callbacks. No request goes out
		// until loadAds is called.
		createInterstitial();
		createHighEcpmInterstitial();
		createNative();
		createRewarded();
		createHighEcpmRewarded();
	}
	@Override
	public void onResume(Context context) {
	}
	@Override
	public void onPause(Context context) {
	}
	@Override
	public void loadAds(int adFlags) {
		// The request* methods touch the ad objects only on the main thread; from any other thread
		// each set bit is posted as its message code and handled there. For example, flags 1|4096
		// from a worker thread post codes 3 and 2.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			if (Flags.isSet(adFlags, 1))
				requestInterstitial();
			if (Flags.isSet(adFlags, 2))
				requestHighEcpmInterstitial();
			if (Flags.isSet(adFlags, 8))
				requestNative();
			if (Flags.isSet(adFlags, 4096))
				requestRewarded();
			if (Flags.isSet(adFlags, 16384))
				requestHighEcpmRewarded();
		} else {
			if (Flags.isSet(adFlags, 1))
				handler.sendEmptyMessage(3);
			if (Flags.isSet(adFlags, 2))
				handler.sendEmptyMessage(4);
			if (Flags.isSet(adFlags, 8))
				handler.sendEmptyMessage(5);
			if (Flags.isSet(adFlags, 4096))
				handler.sendEmptyMessage(2);
			if (Flags.isSet(adFlags, 16384))
				handler.sendEmptyMessage(6);
		}
	}
	@Override
	public int showAd(int adFlags, AdEventListener listener) {
		// At most one ad is shown per call, tried in the order interstitial, native, high-eCPM
		// rewarded, high-eCPM interstitial, rewarded. The bit of the ad shown is returned, or 0 if
		// none was ready. For example, flags 1|4096 with no interstitial loaded but a rewarded ad
		// ready returns 4096.
		int shownAdFlag = 0;
		if (Flags.isSet(adFlags, 1) && this.showInterstitial(listener))
			shownAdFlag = 1;
		if (shownAdFlag == 0 && Flags.isSet(adFlags, 8) && this.showNative(listener))
			shownAdFlag = 8;
		if (shownAdFlag == 0 && Flags.isSet(adFlags, 16384) && this.showHighEcpmRewarded(listener))
			shownAdFlag = 16384;
		if (shownAdFlag == 0 && Flags.isSet(adFlags, 2) && this.showHighEcpmInterstitial(listener))
			shownAdFlag = 2;
		if (shownAdFlag == 0 && Flags.isSet(adFlags, 4096) && this.showRewarded(listener))
			shownAdFlag = 4096;
		return shownAdFlag;
	}
	@Override
	public boolean isAdReady(int adFlags) {
		// True if any requested type is ready; a mask with none of the five bits returns false.
		boolean result = false;
		if (Flags.isSet(adFlags, 2))
			result = result | this.highEcpmInterstitialAd.isLoaded();
		if (Flags.isSet(adFlags, 16384))
			result = result | this.highEcpmRewardedReady;
		if (Flags.isSet(adFlags, 1))
			result = result | this.interstitialAd.isLoaded();
		if (Flags.isSet(adFlags, 8))
			result = result | this.nativeAdLoaded;
		if (Flags.isSet(adFlags, 4096))
			result = result | this.rewardedReady;
		return result;
	}

	protected void createInterstitial() {
		interstitialAd = new InterstitialAd(this.context);
		interstitialAd.setAdUnitId(this.interstitialAdId);
		// Every callback reports type bit 1 to whichever listener the latest show stored.
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				interstitialRetryDelay = 1000 * 10;
			}
			@Override
			public void onAdClicked() {
				if (listener != null)
					listener.onAdClicked(AdMobManager.this, 1, listener);
			}
			@Override
			public void onAdLeftApplication() {
				// Leaving the app is reported to the listener as a click as well.
				super.onAdLeftApplication();
				if (listener != null)
					listener.onAdClicked(AdMobManager.this, 1, listener);
			}
			@Override
			public void onAdOpened() {
				super.onAdOpened();
				if (listener != null)
					listener.onAdShown(AdMobManager.this, 1, listener);
			}
			@Override
			public void onAdImpression() {
				super.onAdImpression();
			}
			@Override
			public void onAdClosed() {
				if (listener != null)
					listener.onAdClosed(AdMobManager.this, 1, listener);
				// Closing starts the next load at once, so an interstitial can be ready for the
				// following show.
				loadAds(1);
			}
			@Override
			public void onAdFailedToLoad(int errorCode) {
				// The retry uses the current delay before it doubles: failures wait 10, 20, 40, 80
				// and 160 s, then 300 s each time, because 160 s doubled to 320 s is capped at 300
				// s.
				handler.sendEmptyMessageDelayed(3, interstitialRetryDelay);
				interstitialRetryDelay = Math.min(interstitialRetryDelay * 2, 1000 * 60 * 5);
			}
		});
	}
	/**
	 * Same flow as createInterstitial, reporting type bit 2 and retrying with message code 4.
	 */
	protected void createHighEcpmInterstitial() {
		highEcpmInterstitialAd = new InterstitialAd(this.context);
		highEcpmInterstitialAd.setAdUnitId(this.highEcpmInterstitialAdId);
		highEcpmInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				highEcpmInterstitialRetryDelay = 1000 * 10;
			}
			@Override
			public void onAdClicked() {
				if (listener != null)
					listener.onAdClicked(AdMobManager.this, 2, listener);
			}
			@Override
			public void onAdLeftApplication() {
				super.onAdLeftApplication();
				if (listener != null)
					listener.onAdClicked(AdMobManager.this, 2, listener);
			}
			@Override
			public void onAdOpened() {
				super.onAdOpened();
				if (listener != null)
					listener.onAdShown(AdMobManager.this, 2, listener);
			}
			@Override
			public void onAdImpression() {
				super.onAdImpression();
			}
			@Override
			public void onAdClosed() {
				if (listener != null)
					listener.onAdClosed(AdMobManager.this, 2, listener);
				loadAds(2);
			}
			@Override
			public void onAdFailedToLoad(int errorCode) {
				handler.sendEmptyMessageDelayed(4, highEcpmInterstitialRetryDelay);
				highEcpmInterstitialRetryDelay = Math.min(highEcpmInterstitialRetryDelay * 2, 1000 * 60 * 5);
			}
		});
	}
	protected void createRewarded() {
		rewardedAd = new RewardedAd(this.context, this.rewardedAdId);
		// Built once and passed to every new RewardedAd that requestRewarded creates, so state
		// changes land in the shared flags.
		rewardedLoadCallback = new RewardedAdLoadCallback() {
			@Override
			public void onRewardedAdLoaded() {
				rewardedLoading = false;
				rewardedReady = true;
				rewardedRetryDelay = 1000 * 30;
			}
			@Override
			public void onRewardedAdFailedToLoad(int errorCode) {
				rewardedLoading = false;
				rewardedReady = false;
				// Backoff waits 30, 60, 120 and 240 s, then holds at 300 s.
				handler.sendEmptyMessageDelayed(2, rewardedRetryDelay);
				rewardedRetryDelay = Math.min(rewardedRetryDelay * 2, 1000 * 60 * 5);
			}
		};
		rewardedCallback = new RewardedAdCallback() {
			@Override
			public void onRewardedAdOpened() {
				if (listener != null)
					listener.onAdShown(AdMobManager.this, 4096, listener);
			}
			@Override
			public void onRewardedAdClosed() {
				if (listener != null)
					listener.onAdClosed(AdMobManager.this, 4096, listener);
				loadAds(4096);
			}
			@Override
			public void onRewardedAdFailedToShow(int errorCode) {
				// A failed show is handled as a close, so the listener still hears onAdClosed and
				// a new load starts; showRewarded already cleared rewardedReady, which lets that
				// load pass its guard.
				onRewardedAdClosed();
			}
			@Override
			public void onUserEarnedReward(RewardItem rewardItem) {
				// The reward is reported separately from the close event, with type bit 4096.
				if (listener != null)
					listener.onAdRewarded(AdMobManager.this, 4096, listener);
			}
		};
		rewardedLoading = false;
	}
	/**
	 * Mirror of createRewarded for the high-eCPM unit, reporting bit 16384 and retrying with
	 * message code 6.
	 */
	protected void createHighEcpmRewarded() {
		highEcpmRewardedAd = new RewardedAd(this.context, this.highEcpmRewardedAdId);
		highEcpmRewardedLoadCallback = new RewardedAdLoadCallback() {
			@Override
			public void onRewardedAdLoaded() {
				highEcpmRewardedLoading = false;
				highEcpmRewardedReady = true;
				highEcpmRewardedRetryDelay = 1000 * 30;
			}
			@Override
			public void onRewardedAdFailedToLoad(int errorCode) {
				highEcpmRewardedLoading = false;
				highEcpmRewardedReady = false;
				handler.sendEmptyMessageDelayed(6, highEcpmRewardedRetryDelay);
				highEcpmRewardedRetryDelay = Math.min(highEcpmRewardedRetryDelay * 2, 1000 * 60 * 5);
			}
		};
		highEcpmRewardedCallback = new RewardedAdCallback() {
			@Override
			public void onRewardedAdOpened() {
				if (listener != null)
					listener.onAdShown(AdMobManager.this, 16384, listener);
			}
			@Override
			public void onRewardedAdClosed() {
				if (listener != null)
					listener.onAdClosed(AdMobManager.this, 16384, listener);
				loadAds(16384);
			}
			@Override
			public void onRewardedAdFailedToShow(int errorCode) {
				onRewardedAdClosed();
			}
			@Override
			public void onUserEarnedReward(RewardItem rewardItem) {
				if (listener != null)
					listener.onAdRewarded(AdMobManager.this, 16384, listener);
			}
		};
		highEcpmRewardedLoading = false;
	}
	protected void createNative() {
		nativeAdLoaded = false;
		nativeAd = null;
		AdLoader.Builder builder = new AdLoader.Builder(this.context, this.nativeAdId);
		// A delivered ad is kept in nativeAd, marks the type ready and resets the retry delay to
		// 20 s.
		builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
			@Override
			public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
				nativeAd = unifiedNativeAd;
				nativeAdLoaded = true;
				nativeRetryDelay = 1000 * 20;
			}
		});
		builder.withAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(int errorCode) {
				nativeAdLoaded = false;
				handler.sendEmptyMessageDelayed(5, nativeRetryDelay);
				// Backoff waits 20, 40, 80 and 160 s, then 300 s.
				nativeRetryDelay = Math.min(nativeRetryDelay * 2, 1000 * 60 * 5);
			}
			@Override
			public void onAdLeftApplication() {
				if (listener != null)
					listener.onAdClicked(AdMobManager.this, 8, listener);
			}
			@Override
			public void onAdClicked() {
				if (listener != null)
					listener.onAdClicked(AdMobManager.this, 8, listener);
			}
			@Override
			public void onAdImpression() {
				if (listener != null)
					listener.onAdShown(AdMobManager.this, 8, listener);
			}
			@Override
			public void onAdClosed() {
			}
			@Override
			public void onAdOpened() {
			}
		});
		// Native video ads start with sound on.
		VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(false).build();
		NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
		builder.withNativeAdOptions(adOptions);
		adLoader = builder.build();
	}
	protected void requestInterstitial() {
		// Skips when an ad is already loaded or loading, so repeated loadAds calls send no
		// duplicate request.
		if (this.interstitialAd.isLoaded() || this.interstitialAd.isLoading())
			return;
		AdRequest request = new AdRequest.Builder().build();
		this.interstitialAd.loadAd(request);
	}
	protected void requestHighEcpmInterstitial() {
		if (this.highEcpmInterstitialAd.isLoaded() || this.highEcpmInterstitialAd.isLoading())
			return;
		AdRequest request = new AdRequest.Builder().build();
		this.highEcpmInterstitialAd.loadAd(request);
	}
	protected void requestNative() {
		// Same duplicate guard as the interstitial, using the loader state and the nativeAdLoaded
		// flag.
		if (this.adLoader.isLoading() || nativeAdLoaded)
			return;
		nativeAd = null;
		adLoader.loadAd(new AdRequest.Builder().build());
	}
	protected void requestRewarded() {
		if (this.rewardedLoading || this.rewardedReady)
			return;
		// Set before the request so calls arriving before a callback fires are dropped by the
		// guard above; both load callbacks clear it.
		this.rewardedLoading = true;
		// A new RewardedAd is built for each request and replaces the previous object.
		this.rewardedAd = new RewardedAd(this.context, this.rewardedAdId);
		this.rewardedAd.loadAd(new AdRequest.Builder().build(), this.rewardedLoadCallback);
	}
	protected void requestHighEcpmRewarded() {
		if (this.highEcpmRewardedLoading || this.highEcpmRewardedReady)
			return;
		this.highEcpmRewardedLoading = true;
		this.highEcpmRewardedAd = new RewardedAd(this.context, this.highEcpmRewardedAdId);
		this.highEcpmRewardedAd.loadAd(new AdRequest.Builder().build(), this.highEcpmRewardedLoadCallback);
	}
	protected boolean showInterstitial(AdEventListener listener) {
		if (!this.interstitialAd.isLoaded())
			return false;
		// The listener is stored only once the ad is known to be loaded, so a failed attempt
		// leaves the previous listener in place.
		this.listener = listener;
		this.interstitialAd.show();
		return true;
	}
	protected boolean showHighEcpmInterstitial(AdEventListener listener) {
		if (!this.highEcpmInterstitialAd.isLoaded())
			return false;
		this.listener = listener;
		this.highEcpmInterstitialAd.show();
		return true;
	}
	protected boolean showRewarded(AdEventListener listener) {
		if (!this.rewardedReady)
			return false;
		// Rewarded ads need a current activity to show on; without one the ad stays ready for a
		// later call.
		if (CallIndiaApplication.getCurrentActivity() == null)
			return false;
		this.listener = listener;
		// Cleared before showing so the same ad is not offered twice; the reload after close
		// depends on this flag being false.
		this.rewardedReady = false;
		this.rewardedAd.show(CallIndiaApplication.getCurrentActivity(), this.rewardedCallback);
		return true;
	}
	protected boolean showHighEcpmRewarded(AdEventListener listener) {
		if (!this.highEcpmRewardedReady)
			return false;
		if (CallIndiaApplication.getCurrentActivity() == null)
			return false;
		this.listener = listener;
		this.highEcpmRewardedReady = false;
		this.highEcpmRewardedAd.show(CallIndiaApplication.getCurrentActivity(), this.highEcpmRewardedCallback);
		return true;
	}
	protected boolean showNative(AdEventListener listener) {
		if (!nativeAdLoaded)
			return false;
		if (nativeAd == null)
			return false;
		if (CallIndiaApplication.getCurrentActivity() == null)
			return false;
		this.listener = listener;
		// NativeAdActivity receives the ad, and this manager as its dismiss listener, through
		// AdRegistry; the registry must already exist, because peekInstance does not create it.
		AdRegistry.peekInstance().put(NativeAdActivity.NATIVE_AD_KEY, this.nativeAd);
		AdRegistry.peekInstance().put(NativeAdActivity.DISMISS_LISTENER_KEY, this);
		// Marked not ready here; the next native load is requested from onDismissed once the
		// activity closes.
		nativeAdLoaded = false;
		Intent intent = new Intent(this.context, NativeAdActivity.class);
		CallIndiaApplication.getCurrentActivity().startActivity(intent);
		return true;
	}
	@Override
	public void onDismissed(Object sender) {
		if (this.listener != null)
			this.listener.onAdClosed(this, 8, this.listener);
		loadAds(8);
	}
}
