/*
 * When run, starts MainActivity and closes the splash screen without a transition animation; an
 * exception from starting is logged and the splash stays open.
 */
package app.ui.listeners;

import android.app.Activity;
import android.content.Intent;

import com.lorronex.activity.MainActivity;
import com.lorronex.activity.SplashActivity;

import kotlin.jvm.internal.Intrinsics;

public final class SplashStartMainRunnable implements Runnable {
	public final SplashActivity activity;

	public SplashStartMainRunnable(SplashActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		Activity splashActivity = this.activity;
		Intrinsics.checkNotNullParameter(splashActivity, "this$0");
		try {
			Intent intent = new Intent(splashActivity, MainActivity.class);
			// CLEAR_TOP reuses an existing MainActivity in the task and closes the activities
			// above it, instead of stacking a new instance.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			splashActivity.startActivity(intent);
			splashActivity.finish();
			// Passing 0 for both animations right after finish suppresses the closing transition.
			splashActivity.overridePendingTransition(0, 0);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}
}
