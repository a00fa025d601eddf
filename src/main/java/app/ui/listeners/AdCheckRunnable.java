/*
 * Runs on the mirror edit screen and checks whether an interstitial ad is ready in the ad loader
 * chosen by the stored ad-status value. If none is ready, it clears that loader's listener and
 * starts a new load. It then dismisses the activity's progress dialog if it is showing, and
 * continues with the saved image path without showing an ad. When an interstitial is already
 * loaded, run does nothing.
 */
package app.ui.listeners;

import android.app.ProgressDialog;

import com.lorronex.R;
import com.lorronex.activity.MirrorEditActivity;
import com.lorronex.base.MyApplication;

import app.core.AppConstants;
import app.core.PrefStore;
import kotlin.jvm.internal.Intrinsics;

public final class AdCheckRunnable implements Runnable {
    public final MirrorEditActivity activity;

    public AdCheckRunnable(MirrorEditActivity mirrorEditActivity) {
        this.activity = mirrorEditActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MirrorEditActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        PrefStore prefStore = activity.getPrefStore();
        Intrinsics.checkNotNull(prefStore);
        // The stored ad type decides which ad loader is checked
        if (prefStore.getInt(AppConstants.KEY_AD_STATUS) == 0) {
            if (!MyApplication.getInstance().getFacebookAdUtils().isInterstitialLoaded()) {
                // The callback is cleared so the new load runs with no listener attached; the flow
                // continues right below instead of waiting for the load.
                MyApplication.getInstance().getFacebookAdUtils().callback = null;
                MyApplication.getInstance().getFacebookAdUtils().load();
                ProgressDialog dialog = activity.progressDialog;
                if (dialog != null) {
                    Intrinsics.checkNotNull(dialog);
                    if (dialog.isShowing()) {
                        ProgressDialog dialog1 = activity.progressDialog;
                        Intrinsics.checkNotNull(dialog1);
                        dialog1.dismiss();
                    }
                }
                // Continues with the saved image without an ad. This is reached only when no
                // interstitial was ready.
                activity.continueAfterAd(activity.savedImagePath);
            }
        } else if (!MyApplication.getInstance().getAdmobUtils().isInterstitialLoaded()) {
            MyApplication.getInstance().getAdmobUtils().setAdListener(null);
            MyApplication.getInstance().getAdmobUtils().loadInterstitialAd(activity.getString(R.string.admob_full_id));
            ProgressDialog dialog = activity.progressDialog;
            if (dialog != null) {
                Intrinsics.checkNotNull(dialog);
                if (dialog.isShowing()) {
                    ProgressDialog dialog1 = activity.progressDialog;
                    Intrinsics.checkNotNull(dialog1);
                    dialog1.dismiss();
                }
            }
            activity.continueAfterAd(activity.savedImagePath);
        }
    }
}
