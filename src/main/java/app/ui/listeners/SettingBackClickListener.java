/*
 * Handles the settings screen's back button: it calls onBackPressed only for clicks at least 600
 * ms after the last accepted click, using the MediaUtils.lastClickTime shared with the other
 * settings listeners.
 */
package app.ui.listeners;

import android.os.SystemClock;
import android.view.View;

import com.lorronex.activity.SettingActivity;

import app.core.MediaUtils;
import kotlin.jvm.internal.Intrinsics;

public final class SettingBackClickListener implements View.OnClickListener {

    public final SettingActivity activity;

    public SettingBackClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SettingActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // Ignore clicks within 600 ms of the previous one
        boolean validClick;
        if (SystemClock.elapsedRealtime() - MediaUtils.lastClickTime >= 600L) {
            // Only accepted clicks move lastClickTime forward. After a tap accepted at t, taps at
            // t+200 and t+400 are dropped and a tap at t+600 is accepted.
            MediaUtils.lastClickTime = SystemClock.elapsedRealtime();
            validClick = true;
        } else {
            validClick = false;
        }
        if (validClick) {
            activity.onBackPressed();
        }
    }
}
