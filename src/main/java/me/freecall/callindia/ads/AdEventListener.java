package me.freecall.callindia.ads;

/**
 * Told what happens to a shown ad; the sender is the provider or the ad's callback object.
 */
public interface AdEventListener {
	void onAdShown(Object sender, int adType, Object userData);
	void onAdClicked(Object sender, int adType, Object userData);
	void onAdClosed(Object sender, int adType, Object userData);
	void onAdRewarded(Object sender, int adType, Object userData);
}
