package ads.loader;

import android.os.Handler;

import e.c.b.b.h.a.tg;

public final class RewardedAdListener implements e.c.b.b.a.z.b {
    public final InterstitialManager manager;

    public RewardedAdListener(InterstitialManager manager) {
        this.manager = manager;
    }

    @Override
    public void E() {
    }

    @Override
    public void f0(int i) {
        InterstitialManager manager = this.manager;
        // new Handler() binds to the calling thread's looper, so these callbacks must arrive on a
        // looper thread.
        new Handler().postDelayed(new AdRetryTask(manager), 40000L);
    }

    @Override
    public void k0() {
        InterstitialManager manager = this.manager;
        new Handler().postDelayed(new AdReloadTask(manager), 10000L);
    }

    @Override
    public void l0() {
    }

    @Override
    public void m0() {
    }

    @Override
    public void onRewardedVideoCompleted() {
    }

    @Override
    public void t0() {
    }

    @Override
    public void u0(tg item) {
    }
}
