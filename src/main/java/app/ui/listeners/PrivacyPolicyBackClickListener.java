/*
 * Makes a click act like a system back press by sending it through the activity's
 * OnBackPressedDispatcher. Registered back callbacks run first, and the activity finishes only if
 * none of them handles the press.
 */
package app.ui.listeners;

import android.view.View;

import androidx.activity.ComponentActivity;

import com.lorronex.activity.PrivacyPolicyActivity;

import kotlin.jvm.internal.Intrinsics;

public final class PrivacyPolicyBackClickListener implements View.OnClickListener {
	public final PrivacyPolicyActivity activity;

	public PrivacyPolicyBackClickListener(PrivacyPolicyActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		ComponentActivity policyActivity = activity;
		Intrinsics.checkNotNullParameter(policyActivity, "this$0");
		policyActivity.getOnBackPressedDispatcher().onBackPressed();
	}
}
