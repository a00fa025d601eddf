package app.ui.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.lorronex.activity.FeedbackActivity;

/**
 * Cancels and dismisses the current dialog, then opens the app's system settings page
 * ({@code APPLICATION_DETAILS_SETTINGS}) for a result.
 *
 * @see FeedbackActivity
 */
public final class FeedbackOpenAppSettingsListener implements DialogInterface.OnClickListener {

    private final FeedbackActivity activity;

    public FeedbackOpenAppSettingsListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog may be null; the settings page still opens.
        if (dialog != null) {
            dialog.cancel();
            dialog.dismiss();
        }
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: scheme URI points the settings page at this app.
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        // The result comes back under permissionRequestCode.
        activity.startActivityForResult(intent, activity.getPermissionRequestCode());
    }
}
