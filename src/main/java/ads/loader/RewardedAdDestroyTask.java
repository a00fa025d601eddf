/*
 * Runnable that tears down the InterstitialManager's rewarded video ad, but only while neither
 * stored flag D nor stored flag C is set.
 */
package ads.loader;

import com.facebook.ads.RewardedVideoAd;
import com.lorronex.base.MyApplication;

// Destroys the Facebook rewarded video ad
public final class RewardedAdDestroyTask implements Runnable {
    public final InterstitialManager owner;

    public RewardedAdDestroyTask(InterstitialManager owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        InterstitialManager owner = this.owner;
        try {
            // Both flags must be false; if either is true, the ad is left alone.
            if (!MyApplication.getInstance().isStoredFlagD()
                    && !MyApplication.getInstance().isStoredFlagC()) {
                RewardedVideoAd ad = owner.rewardedVideoAd;
                if (ad != null) {
                    ad.destroy();
                    // Runs only after destroy and only when an ad existed, so a null ad triggers
                    // neither call.
                    owner.resetRewardedAd();
                }
            }
        } catch (Exception ex) {
            // Any exception is printed and swallowed, so run never throws an Exception to its
            // caller.
            ex.printStackTrace();
        }
    }
}
