package app.ui;

import android.os.RemoteException;

import com.lorronex.base.MyApplication;

import ads.loader.AdManager;
import ads.loader.RewardedAdListener;

import e.c.b.b.h.a.mg;
import e.c.b.b.h.a.zg;

/**
 * Runnable that creates the AdMob rewarded ad, attaches its listener, and then requests a load.
 */
public final class AdInitializer implements Runnable {

    public final MyApplication app;

    public AdInitializer(MyApplication app) {
        this.app = app;
    }

    @Override
    public final void run() {
        MyApplication this_run = this.app;
        MyApplication myApplication = MyApplication.instance;
        AdManager admobUtils = this_run.getAdmobUtils();
        try {
            MyApplication myApplication2 = MyApplication.instance;
            if (!myApplication2.isStoredFlagD()) {
                MyApplication myApplication3 = MyApplication.instance;
                if (!myApplication3.isStoredFlagC()) {
                    zg rewardedAd = d.w.a.h(admobUtils.context);
                    admobUtils.rewardedAd = rewardedAd;
                    RewardedAdListener rewardedAdListener = new RewardedAdListener(admobUtils);
                    // The listener is swapped while holding the ad's lock so it cannot race with
                    // callback delivery.
                    synchronized (rewardedAd.c) {
                        rewardedAd.d.n = rewardedAdListener;
                        mg mgVar = rewardedAd.a_4;
                        // When the remote handle is still null, the listener is only stored
                        // locally.
                        if (mgVar != null) {
                            try {
                                // lets the compiler accept the RemoteException catch below
                                if (false) {
                                    throw (RemoteException) null;
                                }
                                mgVar.R(rewardedAd.d);
                            } catch (RemoteException ex) {
                                // A failed remote call is logged and setup carries on.
                                e.c.b.b.e.l.l.a.z2("#007 Could not call remote method.", ex);
                            }
                        }
                    }
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        // Runs outside the flag checks and the try block, so it happens even when setup was
        // skipped or threw.
        this_run.getAdmobUtils().loadRewardedAd();
    }
}
