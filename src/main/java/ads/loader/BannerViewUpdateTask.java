package ads.loader;

import android.view.View;

/**
 * Runnable that defers loadNativeAd on the Facebook manager with the two views and int it was built
 * with.
 */
public final class BannerViewUpdateTask implements Runnable {
    public final InterstitialManager owner;
    public final View view;
    public final View state;
    public final int data;

    public BannerViewUpdateTask(InterstitialManager manager, View view, View view2, int i) {
        owner = manager;
        this.view = view;
        state = view2;
        data = i;
    }

    @Override
    public final void run() {
        InterstitialManager manager = owner;
        View view = this.view;
        View view2 = state;
        int i = data;
        manager.loadNativeAd(view, view2, i);
    }
}
