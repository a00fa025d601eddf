/*
 * On click, when the activity holds an update manager, tells it to complete the pending update and
 * then unregisters the activity as its listener; with no manager the click does nothing.
 */
package app.ui.listeners;

import android.view.View;

import com.lorronex.activity.MainActivity;

import kotlin.jvm.internal.Intrinsics;

public final class MainAdClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public MainAdClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MainActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        if (activity.appUpdateManager != null) {
            Intrinsics.checkNotNull(activity.appUpdateManager);
            // completeUpdate is requested before the listener is removed, so the activity is still
            // registered while completion is being started.
            activity.appUpdateManager.completeUpdate();
            Intrinsics.checkNotNull(activity.appUpdateManager);
            activity.appUpdateManager.unregisterListener(activity);
        }
    }
}
