package app.ui.listeners;

import app.core.AppConstants;
import app.core.PrefStore;

import com.lorronex.R;
import com.lorronex.activity.EditActivity;
import com.lorronex.base.MyApplication;

import java.util.Objects;

/**
 * Picks the ad helper from the stored {@link AppConstants#KEY_AD_STATUS} value.
 * <ul>
 *   <li>Value 0 → if the Facebook ad is not loaded, clear its callback, load it, dismiss
 *       the progress dialog, then call {@link EditActivity#openSavedImage(String)}</li>
 *   <li>Any other value → the same with the AdMob ad</li>
 * </ul>
 * Nothing happens when the chosen ad is already loaded.
 */
public final class EditAdCheckRunnable implements Runnable {

    private final EditActivity activity;

    public EditAdCheckRunnable(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        PrefStore mPrefStore = activity.getPrefStore();
        Objects.requireNonNull(mPrefStore);
        // Only the stored value 0 selects the Facebook helper; every other value, including a
        // missing key read as its default, selects AdMob.
        if (mPrefStore.getInt(AppConstants.KEY_AD_STATUS) == 0) {
            if (!MyApplication.getInstance().getFacebookAdUtils().isInterstitialLoaded()) {
                // The callback is cleared before loading, so a later load does not call back into
                // this screen.
                MyApplication.getInstance().getFacebookAdUtils().callback = null;
                MyApplication.getInstance().getFacebookAdUtils().load();
                // The dialog is dismissed only when it exists and is showing, before the saved
                // image opens.
                if (activity.progressDialog != null) {
                    Objects.requireNonNull(activity.progressDialog);
                    if (activity.progressDialog.isShowing()) {
                        Objects.requireNonNull(activity.progressDialog);
                        activity.progressDialog.dismiss();
                    }
                }
                // openSavedImage runs only when the ad was not loaded; a loaded ad skips this
                // whole branch.
                activity.openSavedImage(activity.savedImagePath);
            }
        } else {
            if (!MyApplication.getInstance().getAdmobUtils().isInterstitialLoaded()) {
                MyApplication.getInstance().getAdmobUtils().setAdListener(null);
                MyApplication.getInstance().getAdmobUtils().loadInterstitialAd(activity.getString(R.string.admob_full_id));
                if (activity.progressDialog != null) {
                    Objects.requireNonNull(activity.progressDialog);
                    if (activity.progressDialog.isShowing()) {
                        Objects.requireNonNull(activity.progressDialog);
                        activity.progressDialog.dismiss();
                    }
                }
                activity.openSavedImage(activity.savedImagePath);
            }
        }
    }
}
