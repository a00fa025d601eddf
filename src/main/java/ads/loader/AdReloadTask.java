package ads.loader;

/**
 * Runnable that asks the interstitial manager to reload, for posting with a delay.
 */
public final class AdReloadTask implements Runnable {
    public final InterstitialManager owner;

    public AdReloadTask(InterstitialManager managerOut) {
        owner = managerOut;
    }

    @Override
    public final void run() {
        InterstitialManager manager = this.owner;
        manager.reloadAd();
    }
}
