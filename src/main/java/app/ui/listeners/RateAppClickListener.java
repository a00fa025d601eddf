/*
 * Opens the store listing from settings, throttled through
 * MediaUtils.MediaHelper.passesThrottle600, then logs a rate_app analytics event that carries the
 * device token held in PrefStore.
 */
package app.ui.listeners;

import android.os.Bundle;
import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.lorronex.activity.SettingActivity;
import com.lorronex.base.MyApplication;

import app.core.MediaUtils;
import kotlin.jvm.internal.Intrinsics;

public final class RateAppClickListener implements View.OnClickListener {
    public final SettingActivity activity;

    public RateAppClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        SettingActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // A throttled click neither opens the store nor logs the event.
        if (MediaUtils.MediaHelper.passesThrottle600()) {
            MediaUtils.MediaHelper.openStoreListing(activity.getActivity(), "");
            String deviceToken = activity.getPrefStore().getString("ANDROID_DEVICE_TOKEN");
            // A missing token reads as "" (and the application stores one at every start), so
            // these checks pass.
            Intrinsics.checkNotNull(deviceToken);
            Intrinsics.checkNotNullParameter(deviceToken, "deviceToken");
            // Analytics errors are caught and printed, so they cannot surface after the store
            // listing has already opened.
            try {
                Bundle bundle = new Bundle();
                bundle.putString("android_device_token", deviceToken);
                FirebaseAnalytics analytics = MyApplication.getInstance().firebaseAnalytics;
                // When the application has no analytics instance, the event is silently dropped.
                if (analytics != null) {
                    analytics.logEvent("rate_app", bundle);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
