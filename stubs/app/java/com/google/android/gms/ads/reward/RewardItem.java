/*
 * Stand-in for the Google Mobile Ads SDK (replaces com.google.android.gms.ads.reward.RewardItem).
 * No reward is ever granted, and the code reads nothing from it.
 */
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
