package ads.loader;

import android.view.View;

/**
 * Runnable that defers showNativeAdWhenReady on the Facebook manager with the captured views and
 * int, so the update runs on the handler's thread.
 */
public final class ViewUpdateTask implements Runnable {
    public final InterstitialManager owner;
    public final View view;
    public final View state;
    public final int data;

    public ViewUpdateTask(InterstitialManager context, View view, View state, int i) {
        owner = context;
        this.view = view;
        this.state = state;
        data = i;
    }

    @Override
    public final void run() {
        InterstitialManager owner = this.owner;
        View view = this.view;
        View state = this.state;
        int i = this.data;
        owner.showNativeAdWhenReady(view, state, i);
    }
}
