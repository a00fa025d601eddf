/*
 * Opens ProScreenActivity with the extra SCREEN_TYPE set to 3, subject to the same 600 ms debounce
 * on the shared MediaUtils.lastClickTime that the other settings listeners use.
 */
package app.ui.listeners;

import android.content.Intent;
import android.os.SystemClock;
import android.view.View;

import com.lorronex.activity.ProScreenActivity;
import com.lorronex.activity.SettingActivity;

import app.core.MediaUtils;
import kotlin.jvm.internal.Intrinsics;

public final class SettingProClickListener implements View.OnClickListener {
    public final SettingActivity activity;

    public SettingProClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SettingActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // Ignore clicks within 600 ms of the previous one
        boolean validClick;
        // A pro tap within 600 ms of an accepted back or restore tap is dropped too, because the
        // three listeners share one timestamp.
        if (SystemClock.elapsedRealtime() - MediaUtils.lastClickTime >= 600L) {
            MediaUtils.lastClickTime = SystemClock.elapsedRealtime();
            validClick = true;
        } else {
            validClick = false;
        }
        if (validClick) {
            // The intent is started from the activity itself, so the pro screen opens on the
            // settings screen's task.
            activity.startActivity(new Intent(activity, ProScreenActivity.class).putExtra("SCREEN_TYPE", 3));
        }
    }
}
