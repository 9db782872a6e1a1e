package me.freecall.callindia.ads;

import android.content.Context;

/**
 * One ad network; ad types are bits, ORed together.
 */
public interface AdProvider {
	void initialize();
	void onResume(Context context);
	void onPause(Context context);
	void loadAds(int adFlags);
	int showAd(int adFlags, AdEventListener listener);
	boolean isAdReady(int adFlags);
}
