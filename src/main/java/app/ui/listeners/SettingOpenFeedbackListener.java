/*
 * The throttle timestamp lives in MediaUtils and is shared with other listeners, so a recent tap
 * on any of them also blocks this one.
 */
package app.ui.listeners;

import android.content.Intent;
import android.os.SystemClock;
import android.view.View;

import app.core.MediaUtils;

import com.lorronex.activity.FeedbackActivity;
import com.lorronex.activity.SettingActivity;

/**
 * Navigates to {@link FeedbackActivity} when the feedback button is tapped,
 * with a 600ms debounce to prevent double-taps.
 */
public final class SettingOpenFeedbackListener implements View.OnClickListener {

    private final SettingActivity activity;

    public SettingOpenFeedbackListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        boolean passesThrottle;
        // A passing tap stores the new time: with the last tap at 2000 ms, a tap at 2300 is
        // ignored and leaves 2000, while a tap at 2650 passes and stores 2650.
        if (SystemClock.elapsedRealtime() - MediaUtils.lastClickTime >= 600L) {
            MediaUtils.lastClickTime = SystemClock.elapsedRealtime();
            passesThrottle = true;
        } else {
            passesThrottle = false;
        }
        if (passesThrottle) {
            // The intent uses activity.getActivity() as its context.
            activity.startActivity(new Intent(activity.getActivity(), FeedbackActivity.class));
        }
    }
}
