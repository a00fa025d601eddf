package app.ui.listeners;

import android.view.View;

import app.core.MediaUtils;

import com.lorronex.activity.SettingActivity;

/**
 * Calls {@link MediaUtils}' store-listing helper for the setting screen when the click
 * guard passes.
 */
public final class SettingShareAppListener implements View.OnClickListener {

    private final SettingActivity activity;

    public SettingShareAppListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // passesThrottle600 gates the call, so a second tap within its window does nothing.
        if (MediaUtils.MediaHelper.passesThrottle600()) {
            // An empty string is passed as the second argument.
            MediaUtils.MediaHelper.openStoreListing(activity.getActivity(), "");
        }
    }
}
