package ads.loader;

/**
 * Runnable that retries loading the same ad id through the Facebook manager.
 */
public final class AdIdRetryTask implements Runnable {
    public final FacebookAdManager owner;
    public final String adId;

    public AdIdRetryTask(FacebookAdManager owner, String adId) {
        this.owner = owner;
        this.adId = adId;
    }

    @Override
    public final void run() {
        FacebookAdManager owner = this.owner;
        String adId = this.adId;
        owner.loadAd(adId);
    }
}
