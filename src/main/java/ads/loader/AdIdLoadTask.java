/*
 * Runnable that, when run, asks its InterstitialManager to load an interstitial for the adId
 * captured at construction.
 */
package ads.loader;

public final class AdIdLoadTask implements Runnable {
    public final InterstitialManager owner;
    public final String adId;

    public AdIdLoadTask(InterstitialManager owner, String adId) {
        this.owner = owner;
        this.adId = adId;
    }

    @Override
    public final void run() {
        owner.loadInterstitial(adId);
    }
}
