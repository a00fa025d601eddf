package ads.loader;

import android.view.View;

/**
 * Runnable that defers showNativeAdWhenReady on the Facebook manager with the captured views and
 * int, so the update runs on the handler's thread.
 */
public final class NativeAdShowTask implements Runnable {
    public final InterstitialManager owner;
    public final View container;
    public final View companionView;
    public final int mode;

    public NativeAdShowTask(InterstitialManager manager, View container, View companionView, int mode) {
        owner = manager;
        this.container = container;
        this.companionView = companionView;
        this.mode = mode;
    }

    @Override
    public final void run() {
        owner.showNativeAdWhenReady(container, companionView, mode);
    }
}
