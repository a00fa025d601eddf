package ads.loader;

/**
 * Runnable that loads the given ad id through the Facebook manager when posted.
 */
public final class AdIdLoadTask implements Runnable {
    public final FacebookAdManager owner;
    public final String adId;

    public AdIdLoadTask(FacebookAdManager owner, String adId) {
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
