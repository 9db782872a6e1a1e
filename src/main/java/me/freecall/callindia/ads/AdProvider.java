package me.freecall.callindia.ads;

import android.content.Context;

/**
 * One ad network. Ad types are bits: loadAds, showAd and isAdReady take several ORed together.
 */
public interface AdProvider {
	void initialize();
	void onResume(Context context);
	void onPause(Context context);
	void loadAds(int adFlags);
	/**
	 * Returns the bit of the type shown, or 0 when none of the requested types could be shown.
	 */
	int showAd(int adFlags, AdEventListener listener);
	boolean isAdReady(int adFlags);
}
