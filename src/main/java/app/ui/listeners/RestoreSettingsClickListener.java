/*
 * Handles the restore-purchases button on the settings screen. A click is dropped if it comes less
 * than 600 ms after the last accepted click recorded in the shared MediaUtils.lastClickTime. An
 * accepted click asks the billing helper, when one exists, to restore purchases. It then refreshes
 * the pro state, broadcasts ACTION_PREMIUM_PURCHASED and shows a short snackbar with the
 * settings_restore_fail text on mainSettings. Any exception on this path is printed and swallowed.
 */
package app.ui.listeners;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.snackbar.Snackbar;
import com.lorronex.R;
import com.lorronex.activity.SettingActivity;

import app.core.AppConstants;
import app.core.MediaUtils;
import kotlin.jvm.internal.Intrinsics;

public final class RestoreSettingsClickListener implements View.OnClickListener {

    public final SettingActivity activity;
    public final Context context;

    public RestoreSettingsClickListener(SettingActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        SettingActivity activity = this.activity;
        Context context = this.context;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Intrinsics.checkNotNullParameter(context, "$context");
        // Ignore clicks within 600 ms of the previous one
        boolean validClick;
        // lastClickTime is static and shared with SettingBackClickListener and
        // SettingProClickListener. A back tap accepted at t=1000 ms blocks a restore tap at 1400
        // ms (400 < 600) but not one at 1600 ms.
        if (SystemClock.elapsedRealtime() - MediaUtils.lastClickTime >= 600L) {
            MediaUtils.lastClickTime = SystemClock.elapsedRealtime();
            validClick = true;
        } else {
            validClick = false;
        }
        if (validClick) {
            try {
                if (activity.billing != null) {
                    Intrinsics.checkNotNull(activity.billing);
                    activity.billing.restorePurchases();
                }
                // The pro state refresh and the broadcast happen whether or not a billing helper
                // exists.
                activity.updateProState();
                Intent intent = new Intent();
                intent.setAction(AppConstants.ACTION_PREMIUM_PURCHASED);
                activity.sendBroadcast(intent);
                ConstraintLayout constraintLayout = (ConstraintLayout) activity.findViewById(R.id.mainSettings);
                Intrinsics.checkNotNullExpressionValue(constraintLayout, "mainSettings");
                String string = context.getString(R.string.settings_restore_fail);
                Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.settings_restore_fail)");
                String string2 = "view";
                Intrinsics.checkNotNullParameter(constraintLayout, string2);
                String str = "content";
                Intrinsics.checkNotNullParameter(string, str);
                // The inner catch keeps a snackbar failure away from the outer catch; both only
                // print the stack trace.
                try {
                    Snackbar tv = Snackbar.make(constraintLayout, string, -1);
                    Intrinsics.checkNotNullExpressionValue(tv, "make(view, content, Snackbar.LENGTH_SHORT)");
                    tv.show();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
        }
    }
}
