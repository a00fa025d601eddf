package ads.loader;

/**
 * Runnable that reloads the AdMob manager's rewarded ad after a failed load.
 */
public final class AdRetryTask implements Runnable {
    public final AdManager owner;

    public AdRetryTask(AdManager owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.loadRewardedAd();
    }
}
