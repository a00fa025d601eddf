package ads.loader;

/**
 * Runnable that asks the AdMob manager to reload the rewarded ad, for posting with a delay.
 */
public final class AdReloadTask implements Runnable {
    public final AdManager owner;

    public AdReloadTask(AdManager owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.loadRewardedAd();
    }
}
