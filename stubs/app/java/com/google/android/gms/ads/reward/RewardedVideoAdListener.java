/*
 * Stand-in for the Google Mobile Ads SDK (replaces
 * com.google.android.gms.ads.reward.RewardedVideoAdListener). The stand-in only ever calls
 * onRewardedVideoAdFailedToLoad.
 */
package com.google.android.gms.ads.reward;

public interface RewardedVideoAdListener {
    void onRewarded(RewardItem reward);

    void onRewardedVideoAdLeftApplication();

    void onRewardedVideoAdClosed();

    void onRewardedVideoAdFailedToLoad(int errorCode);

    void onRewardedVideoAdLoaded();

    void onRewardedVideoAdOpened();

    void onRewardedVideoStarted();

    void onRewardedVideoCompleted();
}
