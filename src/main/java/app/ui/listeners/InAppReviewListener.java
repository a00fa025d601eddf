/*
 * Reacts to a successful app-update info query from Play Core by choosing at most one action from
 * the reported codes. An availability of 3 starts the update flow again with request code 17362,
 * and an install status of 11 shows the activity's update snackbar. An install status of 5 or 6
 * re-runs checkAppUpdate, but only when the application flags a forced update.
 */
package app.ui.listeners;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.tasks.OnSuccessListener;
import com.lorronex.activity.MainActivity;
import com.lorronex.base.MyApplication;

import kotlin.jvm.internal.Intrinsics;

public final class InAppReviewListener implements OnSuccessListener<AppUpdateInfo> {
    public final MainActivity activity;

    public InAppReviewListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(AppUpdateInfo result) {
        MainActivity activity = this.activity;
        AppUpdateInfo appUpdateInfo = result;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        if (appUpdateInfo.updateAvailability() == 3) {
            // appUpdateManager must be non-null on this branch, or checkNotNull throws before the
            // flow starts.
            Intrinsics.checkNotNull(activity.appUpdateManager);
            boolean optionalUpdateAvailable = MyApplication.getInstance().isOptionalUpdateAvailable();
            // The update type is 1 when no optional update is flagged and 0 when one is; it is
            // passed straight to startUpdateFlowForResult.
            byte type = !optionalUpdateAvailable ? (byte)1 : (byte)0;
            activity.appUpdateManager.startUpdateFlowForResult(appUpdateInfo, type, activity, 17362);
        } else if (appUpdateInfo.installStatus() == 11) {
            activity.showUpdateSnackbar();
        } else if ((appUpdateInfo.installStatus() == 6 || appUpdateInfo.installStatus() == 5) && MyApplication.getInstance().isForcedUpdateAvailable()) {
            activity.checkAppUpdate();
        }
    }
}
