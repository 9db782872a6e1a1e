// Google Mobile Ads stand-in (an ad service): the reward that a rewarded ad grants.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
