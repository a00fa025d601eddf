package app.ui.listeners;

import com.lorronex.activity.MainActivity;
import com.lorronex.base.MyApplication;

import e.c.b.d.a.a.AppUpdateInfo;
import e.c.b.d.a.a.AppUpdateManager;
import e.c.b.d.a.a.AppUpdateOptions;
import e.c.b.d.a.i.OnSuccessListener;

/**
 * When Play reports an update, starts the update flow with request code 17362.
 */
public final class InAppUpdateSuccessListener implements OnSuccessListener {
    public final MainActivity activity;

    public InAppUpdateSuccessListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onSuccess(Object result) {
        MainActivity mainActivity = this.activity;
        AppUpdateInfo appUpdateInfo = (AppUpdateInfo) result;
        // An availability of 2 means an update is available. Its flow only starts if allowed
        // options can be built for type 0.
        if (appUpdateInfo.updateAvailability() == 2) {
            boolean isUpdateTypeAllowed = true;
            if (appUpdateInfo.j(AppUpdateOptions.defaultOptions(0)) == null) {
                isUpdateTypeAllowed = false;
            }
            if (isUpdateTypeAllowed) {
                AppUpdateManager appUpdateManager = mainActivity.reviewManager;
                // The update type is 0 when an optional update is flagged and 1 otherwise.
                appUpdateManager.startUpdateFlowForResult(appUpdateInfo, !MyApplication.getInstance().isOptionalUpdateAvailable() ? 1 : 0, mainActivity, 17362);
                return;
            }
        }
        appUpdateInfo.updateAvailability();
    }
}
