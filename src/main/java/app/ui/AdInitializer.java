/*
 * Prepares the AdMob rewarded video for the application. When neither stored flag D nor C is set,
 * it creates the rewarded instance, stores it on the app's AdManager and attaches a listener. In
 * every case it then asks that manager to load a rewarded ad.
 */
package app.ui;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.lorronex.base.MyApplication;

import ads.loader.AdManager;
import ads.loader.RewardedAdListener;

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
        // Any exception while creating or wiring the ad is only printed, so the load call below
        // still runs.
        try {
            MyApplication myApplication2 = MyApplication.instance;
            if (!myApplication2.isStoredFlagD()) {
                MyApplication myApplication3 = MyApplication.instance;
                if (!myApplication3.isStoredFlagC()) {
                    RewardedVideoAd rewardedAd = MobileAds.getRewardedVideoAdInstance(admobUtils.getContext());
                    admobUtils.setRewardedAd(rewardedAd);
                    RewardedAdListener rewardedAdListener = new RewardedAdListener(admobUtils);
                    rewardedAd.setRewardedVideoAdListener(rewardedAdListener);
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        // This call sits outside the try, so an exception from loadRewardedAd reaches whoever
        // called run.
        this_run.getAdmobUtils().loadRewardedAd();
    }
}
