/*
 * Reacts to AdMob rewarded video events by scheduling AdManager.loadRewardedAd. A failed load
 * retries after 40 seconds, and a closed ad reloads after 10 seconds; every other callback does
 * nothing.
 */
package ads.loader;

import android.os.Handler;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public final class RewardedAdListener implements RewardedVideoAdListener {
    public final AdManager manager;

    public RewardedAdListener(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public void onRewardedVideoAdLoaded() {
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        // The no-argument Handler binds to the calling thread's Looper, so this callback must
        // arrive on a Looper thread. Repeated failures chain one retry every 40000 ms.
        new Handler().postDelayed(new AdRetryTask(manager), 40000L);
    }

    @Override
    public void onRewardedVideoAdClosed() {
        new Handler().postDelayed(new AdReloadTask(manager), 10000L);
    }

    @Override
    public void onRewardedVideoAdOpened() {
    }

    @Override
    public void onRewardedVideoStarted() {
    }

    @Override
    public void onRewardedVideoCompleted() {
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
    }

    @Override
    public void onRewarded(RewardItem item) {
    }
}
