/*
 * Loads the Facebook rewarded video for the application. It first calls the InterstitialManager's
 * loadRewardedVideo. Then, when neither stored flag D nor C is set and no load is marked in
 * progress, it sets rewardedLoading and asks an existing rewarded ad that is not yet loaded to
 * load.
 */
package app.ui;

import com.facebook.ads.RewardedVideoAd;
import com.lorronex.base.MyApplication;

import ads.loader.InterstitialManager;

public final class RewardedAdLoader implements Runnable {

    public final MyApplication app;

    public RewardedAdLoader(MyApplication app) {
        this.app = app;
    }

    @Override
    public final void run() {
        MyApplication this_run = this.app;
        MyApplication myApplication = MyApplication.instance;
        // loadRewardedVideo() runs before the flag checks here, but it checks them itself.
        this_run.getFacebookAdUtils().loadRewardedVideo();
        InterstitialManager facebookAdUtils = this_run.getFacebookAdUtils();
        try {
            MyApplication myApplication2 = MyApplication.instance;
            if (!myApplication2.isStoredFlagD()) {
                MyApplication myApplication3 = MyApplication.instance;
                // The rewardedLoading field keeps two runs from starting overlapping loads.
                if (!myApplication3.isStoredFlagC() && !facebookAdUtils.rewardedLoading) {
                    facebookAdUtils.rewardedLoading = true;
                    RewardedVideoAd rewardedVideoAd = facebookAdUtils.rewardedVideoAd;
                    // If there is no ad object, or it is already loaded, no request is made;
                    // rewardedLoading was set just above in either case.
                    if (rewardedVideoAd != null) {
                        if (!rewardedVideoAd.isAdLoaded()) {
                            RewardedVideoAd rewardedVideoAd2 = facebookAdUtils.rewardedVideoAd;
                            rewardedVideoAd2.loadAd();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
