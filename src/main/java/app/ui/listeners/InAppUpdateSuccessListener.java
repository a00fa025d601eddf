/*
 * Handles a successful Play Core update check for the main activity. When an update is available
 * and the chosen update type is allowed, it starts that update flow through the activity's
 * AppUpdateManager.
 */
package app.ui.listeners;

import com.lorronex.activity.MainActivity;
import com.lorronex.base.MyApplication;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.tasks.OnSuccessListener;

public final class InAppUpdateSuccessListener implements OnSuccessListener<AppUpdateInfo> {
    public final MainActivity activity;

    public InAppUpdateSuccessListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onSuccess(AppUpdateInfo result) {
        MainActivity mainActivity = this.activity;
        AppUpdateInfo appUpdateInfo = result;
        // An availability of 2 means an update is available. Its flow only starts if the type it
        // starts is allowed.
        if (appUpdateInfo.updateAvailability() == 2) {
            boolean isUpdateTypeAllowed = true;
            // The type is 1 (immediate) unless the application reports an optional update, in
            // which case it is 0 (flexible), following Play Core's AppUpdateType values. The same
            // choice is made again when the flow is started.
            if (!appUpdateInfo.isUpdateTypeAllowed(AppUpdateOptions.defaultOptions(!MyApplication.getInstance().isOptionalUpdateAvailable() ? 1 : 0))) {
                isUpdateTypeAllowed = false;
            }
            if (isUpdateTypeAllowed) {
                AppUpdateManager appUpdateManager = mainActivity.appUpdateManager;
                // The flow's result comes back to the activity's onActivityResult under request
                // code 17362.
                appUpdateManager.startUpdateFlowForResult(appUpdateInfo, !MyApplication.getInstance().isOptionalUpdateAvailable() ? 1 : 0, mainActivity, 17362);
                return;
            }
        }
        appUpdateInfo.updateAvailability();
    }
}
