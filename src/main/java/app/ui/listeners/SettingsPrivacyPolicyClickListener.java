/*
 * Opens PrivacyPolicyActivity from settings, passing a title string and a URL read from stored
 * settings under "purchase_policy_url" as the "activityTitle" and "urlPath" extras. Clicks within
 * 600 ms of the shared last action time are dropped.
 */
package app.ui.listeners;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;

import com.lorronex.R;
import com.lorronex.activity.PrivacyPolicyActivity;
import com.lorronex.activity.SettingActivity;
import com.lorronex.croppy.util.extensions.BitmapExtensionsKt;

import app.core.MediaUtils;
import kotlin.jvm.internal.Intrinsics;

public final class SettingsPrivacyPolicyClickListener implements View.OnClickListener {
	public final SettingActivity activity;
	public final Context context;

	public SettingsPrivacyPolicyClickListener(SettingActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	public final void onClick(View v) {
		SettingActivity act = activity;
		Intrinsics.checkNotNullParameter(act, "this$0");
		Intrinsics.checkNotNullParameter(context, "$context");

		boolean canOpen;
		// Example: last action at 2000 ms and now 2500 ms gives 500, which is under 600, so the
		// click is dropped and the timestamp stays at 2000.
		if (SystemClock.elapsedRealtime() - MediaUtils.lastActionTime < 600L) {
			canOpen = false;
		} else {
			MediaUtils.lastActionTime = SystemClock.elapsedRealtime();
			canOpen = true;
		}

		if (canOpen) {
			// The application context only names the target component; startActivity is called on
			// the activity, so the intent needs no new-task flag.
			act.startActivity(new Intent(act.getApplicationContext(), PrivacyPolicyActivity.class)
					.putExtra("activityTitle", context.getString(R.string.settings_purchase_policy_title))
					.putExtra("urlPath", BitmapExtensionsKt.getStoredString(act,"purchase_policy_url", "")));
		}
	}
}
