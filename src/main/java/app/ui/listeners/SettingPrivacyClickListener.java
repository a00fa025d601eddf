/*
 * Opens the privacy policy screen from settings with the same 600 ms shared-timestamp debounce as
 * PrivacyPolicyClickListener. It differs only in taking the title string from the activity instead
 * of a separate context.
 */
package app.ui.listeners;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;

import com.lorronex.R;
import com.lorronex.activity.PrivacyPolicyActivity;
import com.lorronex.activity.SettingActivity;
import com.lorronex.croppy.util.extensions.BitmapExtensionsKt;

import app.core.MediaUtils;
import kotlin.jvm.internal.Intrinsics;

public final class SettingPrivacyClickListener implements View.OnClickListener {
    public final SettingActivity activity;

    public SettingPrivacyClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Activity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        int canClick;
        // Ignore clicks that come within 600 ms of the previous one
        if (SystemClock.elapsedRealtime() - MediaUtils.lastClickTime >= 600L) {
            // Only an accepted click moves the timestamp, so taps 100 ms apart open the screen at
            // 0 ms, then at 600 ms, and so on.
            MediaUtils.lastClickTime = SystemClock.elapsedRealtime();
            canClick = 1;
        } else {
            canClick = 0;
        }
        if (canClick != 0) {
            // An unset policy_url gives an empty urlPath.
            activity.startActivity(new Intent(activity.getApplicationContext(), PrivacyPolicyActivity.class)
                    .putExtra("activityTitle", activity.getString(R.string.settings_privacy_policy_title))
                    .putExtra("urlPath", BitmapExtensionsKt.getStoredString(activity, "policy_url", "")));
        }
    }
}
