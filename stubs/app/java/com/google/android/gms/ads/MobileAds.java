/*
 * Stand-in for the Google Mobile Ads SDK (replaces com.google.android.gms.ads.MobileAds).
 * The rewarded video ad it hands out never fills: a load ends in the listener's
 * onRewardedVideoAdFailedToLoad(3 = no fill), posted on the main looper.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public final class MobileAds {
    private MobileAds() {
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new NeverFilledRewardedVideoAd();
    }

    private static final class NeverFilledRewardedVideoAd implements RewardedVideoAd {
        private RewardedVideoAdListener listener;

        @Override
        public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
            this.listener = listener;
        }

        @Override
        public void loadAd(String adUnitId, AdRequest request) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onRewardedVideoAdFailedToLoad(3);
                    }
                }
            });
        }

        @Override
        public boolean isLoaded() {
            return false;
        }

        /** Never loaded, so there is nothing to show. */
        @Override
        public void show() {
        }
    }
}
