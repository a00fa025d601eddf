/*
 * Runnable that calls InterstitialManager.loadInterstitial with its stored adId; its run body
 * matches AdIdLoadTask's exactly.
 */
package ads.loader;

public final class AdIdRetryTask implements Runnable {
    public final InterstitialManager owner;
    public final String adId;

    public AdIdRetryTask(InterstitialManager owner, String adId) {
        this.owner = owner;
        this.adId = adId;
    }

    @Override
    public final void run() {
        owner.loadInterstitial(adId);
    }
}
