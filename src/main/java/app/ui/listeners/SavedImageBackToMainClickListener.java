/*
 * Returns to MainActivity from the saved image screen, ignoring clicks within 600 ms of the last
 * action recorded in the shared MediaUtils.lastActionTime.
 */
package app.ui.listeners;

import android.content.Intent;
import android.os.SystemClock;
import android.view.View;

import com.lorronex.activity.MainActivity;
import com.lorronex.activity.SavedImageActivity;

import app.core.MediaUtils;

public final class SavedImageBackToMainClickListener implements View.OnClickListener {
    public final SavedImageActivity activity;

    public SavedImageBackToMainClickListener(SavedImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        boolean allow;
        // The timestamp is shared with other listeners, so a click here soon after an action
        // elsewhere is dropped too.
        if (SystemClock.elapsedRealtime() - MediaUtils.lastActionTime >= 600) {
            MediaUtils.lastActionTime = SystemClock.elapsedRealtime();
            allow = true;
        } else {
            allow = false;
        }
        if (allow) {
            Intent intent = new Intent(activity, MainActivity.class);
            // CLEAR_TASK together with NEW_TASK empties the current task before MainActivity
            // starts, so pressing back from there does not return to this screen.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
        }
    }
}
