/*
 * Wraps the Vungle SDK for two ad types, interstitial and rewarded video, each selected by a flag
 * bit. initialize starts the SDK, and loadAds requests a placement unless it is already loading or
 * playable. showAd plays the first ready type, trying the interstitial first. Readiness is read
 * from Vungle.canPlayAd rather than kept in fields. A failed load retries through a main-looper
 * Handler with a delay that doubles each time, the end of a played ad starts the next load, and
 * each show passes its own listener into that play's callback.
 */
package me.freecall.callindia.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.vungle.warren.InitCallback;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;

import me.freecall.callglobal.R;
import me.freecall.callindia.util.Flags;

// Ad type bits: 131072 interstitial, 262144 rewarded video.
public class VungleManager implements AdProvider {
	protected Context context;
	protected Handler handler;
	/**
	 * Empty until the constructor fills them from string resources.
	 */
	protected String interstitialAdId = "";
	protected String rewardedAdId = "";
	protected String appId = "";
	/**
	 * Retry delays in milliseconds, starting at 10 s and reset to 10 s after a successful load.
	 */
	protected long interstitialRetryDelay;
	protected long rewardedRetryDelay;
	/**
	 * Set while a load request is in flight, so further loadAds calls for that type are ignored.
	 */
	protected boolean interstitialLoading = false;
	protected boolean rewardedLoading = false;

	public VungleManager(Context context) {
		this.context = context;
		this.appId = this.context.getString(R.string.VUNGLE_APP_ID);
		this.interstitialAdId = this.context.getString(R.string.VUNGLE_INTERSTITIAL_AD_ID);
		this.rewardedAdId = this.context.getString(R.string.VUNGLE_REWORD_VIDEO_AD_ID);
		this.interstitialRetryDelay = 1000 * 10;
		this.rewardedRetryDelay = 1000 * 10;
		// Message codes: 1 interstitial retry, 2 rewarded retry
		this.handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message message) {
				if (message.what == 1)
					loadAds(131072);
				else if (message.what == 2)
					loadAds(262144);
			}
		};
	}
	@Override
	public void initialize() {
		// Only starts the SDK; no placement is loaded here, and isAdReady reports false until
		// initialization completes.
		Vungle.init(appId, this.context, new InitCallback() {
			@Override
			public void onSuccess() {
				Log.d("admanager", "Vungle.init onSuccess");
			}

			@Override
			public void onError(VungleException exception) {
				Log.d("admanager", "Vungle.init onError " + exception.getLocalizedMessage());
			}

			@Override
			public void onAutoCacheAdAvailable(String placementId) {
				Log.d("admanager", "Vungle.init onAutoCacheAdAvailable " + placementId);
			}
		});
	}
	@Override
	public void onResume(Context context) {
	}
	@Override
	public void onPause(Context context) {
	}
	@Override
	public int showAd(int adFlags, AdEventListener listener) {
		// The interstitial is tried first; the bit of the ad played is returned, or 0. For
		// example, flags 131072|262144 with only the rewarded placement playable returns 262144.
		int shownAdFlag = 0;
		if (Flags.isSet(adFlags, 131072) && this.showInterstitial(listener))
			shownAdFlag = 131072;
		if (shownAdFlag == 0 && Flags.isSet(adFlags, 262144) && this.showRewarded(listener))
			shownAdFlag = 262144;
		return shownAdFlag;
	}

	@Override
	public void loadAds(int adFlags) {
		// Unlike AdMobManager, requests go straight to the SDK on the calling thread.
		if (Flags.isSet(adFlags, 131072))
			loadInterstitial();
		if (Flags.isSet(adFlags, 262144))
			loadRewarded();
	}
	@Override
	public boolean isAdReady(int adFlags) {
		// Before the SDK finishes initializing, no type counts as ready.
		if (!Vungle.isInitialized())
			return false;
		boolean result = false;
		if (Flags.isSet(adFlags, 131072))
			result = result | Vungle.canPlayAd(this.interstitialAdId);
		if (Flags.isSet(adFlags, 262144))
			result = result | Vungle.canPlayAd(this.rewardedAdId);
		return result;
	}
	protected void loadInterstitial() {
		// No request goes out while one is pending or while an ad for the placement can already
		// play.
		if (interstitialLoading || Vungle.canPlayAd(this.interstitialAdId))
			return;
		interstitialLoading = true;
		Vungle.loadAd(this.interstitialAdId, new LoadAdCallback() {
			@Override
			public void onAdLoad(String placementId) {
				Log.d("admanager", "Vungle Interstitial load onAdLoad");
				interstitialLoading = false;
				interstitialRetryDelay = 1000 * 10;
			}
			@Override
			public void onError(String placementId, VungleException exception) {
				Log.d("admanager", "Vungle Interstitial load onError " + exception.getLocalizedMessage());
				interstitialLoading = false;
				// The current delay is used, then doubled: failures wait 10 s, 20 s, 40 s and so
				// on, until a success sets it back to 10 s.
				handler.sendEmptyMessageDelayed(1, interstitialRetryDelay);
				interstitialRetryDelay *= 2;
			}
		});
	}
	protected void loadRewarded() {
		if (rewardedLoading || Vungle.canPlayAd(this.rewardedAdId))
			return;
		rewardedLoading = true;
		Vungle.loadAd(this.rewardedAdId, new LoadAdCallback() {
			@Override
			public void onAdLoad(String placementId) {
				Log.d("admanager", "Vungle RewardVide load onAdLoad");
				rewardedLoading = false;
				rewardedRetryDelay = 1000 * 10;
			}
			@Override
			public void onError(String placementId, VungleException exception) {
				Log.d("admanager", "Vungle RewardVide load onError " + exception.getLocalizedMessage());
				rewardedLoading = false;
				handler.sendEmptyMessageDelayed(2, rewardedRetryDelay);
				rewardedRetryDelay *= 2;
			}
		});
	}
	protected boolean showInterstitial(AdEventListener listener) {
		// Goes through isAdReady, so nothing plays before the SDK is initialized.
		if (!isAdReady(131072))
			return false;
		Vungle.playAd(this.interstitialAdId, null, new PlayAdCallback() {
			@Override
			public void onAdStart(String placementId) {
				Log.d("admanager", "Vungle Interstitial onAdStart");
				// The listener here is this call's argument, captured by the callback, not a
				// shared field.
				if (listener != null)
					listener.onAdShown(VungleManager.this, 131072, listener);
			}
			@Override
			public void onAdEnd(String placementId, boolean completed, boolean isCTAClicked) {
				Log.d("admanager", "Vungle Interstitial onAdEnd");
				if (listener != null)
					listener.onAdClosed(VungleManager.this, 131072, listener);
				// Each finished play requests the next interstitial.
				loadAds(131072);
			}
			@Override
			public void onError(String placementId, VungleException exception) {
				// A play error is only logged; the listener gets no close event and no reload is
				// started here.
				Log.d("admanager", "Vungle Interstitial onError " + exception.getLocalizedMessage());
			}
		});
		return true;
	}
	/**
	 * Same flow as showInterstitial for the rewarded placement, reporting bit 262144.
	 */
	protected boolean showRewarded(AdEventListener listener) {
		if (!isAdReady(262144))
			return false;
		Vungle.playAd(this.rewardedAdId, null, new PlayAdCallback() {
			@Override
			public void onAdStart(String placementId) {
				Log.d("admanager", "Vungle RewardVide onAdStart");
				if (listener != null)
					listener.onAdShown(VungleManager.this, 262144, listener);
			}
			@Override
			public void onAdEnd(String placementId, boolean completed, boolean isCTAClicked) {
				Log.d("admanager", "Vungle RewardVide onAdEnd");
				if (listener != null)
					listener.onAdClosed(VungleManager.this, 262144, listener);
				// Reloads the rewarded placement after each finished play.
				loadAds(262144);
			}
			@Override
			public void onError(String placementId, VungleException exception) {
				Log.d("admanager", "Vungle RewardVide onError " + exception.getLocalizedMessage());
			}
		});
		return true;
	}
}
