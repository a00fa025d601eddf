package ads.loader;

import android.view.View;

/**
 * Runnable that defers loadNativeAd on the Facebook manager with the two views and int it was built
 * with.
 */
public final class NativeAdRetryTask implements Runnable {
    public final InterstitialManager owner;
    public final View container;
    public final View companionView;
    public final int mode;

    public NativeAdRetryTask(InterstitialManager manager, View container, View companionView, int mode) {
        owner = manager;
        this.container = container;
        this.companionView = companionView;
        this.mode = mode;
    }

    @Override
    public final void run() {
        owner.loadNativeAd(container, companionView, mode);
    }
}
