package ads.loader;

/**
 * Runnable that reloads the interstitial manager's ad after a failed load.
 */
public final class AdRetryTask implements Runnable {
    public final InterstitialManager owner;

    public AdRetryTask(InterstitialManager owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        InterstitialManager owner = this.owner;
        owner.reloadAd();
    }
}
