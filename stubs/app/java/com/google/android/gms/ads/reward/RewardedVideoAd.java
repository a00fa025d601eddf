/*
 * Stand-in for the Google Mobile Ads SDK (replaces com.google.android.gms.ads.reward.RewardedVideoAd).
 * Obtained from MobileAds.getRewardedVideoAdInstance; it never fills.
 */
package com.google.android.gms.ads.reward;

import com.google.android.gms.ads.AdRequest;

public interface RewardedVideoAd {
    void setRewardedVideoAdListener(RewardedVideoAdListener listener);

    void loadAd(String adUnitId, AdRequest request);

    boolean isLoaded();

    void show();
}
