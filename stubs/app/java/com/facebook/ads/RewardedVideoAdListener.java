/*
 * Stand-in for the Facebook Audience Network SDK (replaces com.facebook.ads.RewardedVideoAdListener).
 * The stand-in only ever calls onError.
 */
package com.facebook.ads;

public interface RewardedVideoAdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);

    void onRewardedVideoCompleted();

    void onRewardedVideoClosed();
}
