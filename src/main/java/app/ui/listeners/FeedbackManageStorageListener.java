/*
 * Relays a dialog button tap to the feedback activity's storage-permission helper.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import com.lorronex.activity.FeedbackActivity;

/**
 * Starts the storage permission flow through
 * {@link FeedbackActivity#manageStoragePermissions}.
 *
 * @see FeedbackActivity
 */
public final class FeedbackManageStorageListener implements DialogInterface.OnClickListener {

    private final FeedbackActivity activity;

    public FeedbackManageStorageListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Neither the dialog nor the button index is used, and the dialog is not dismissed here,
        // so it stays open unless the helper closes it.
        activity.manageStoragePermissions.requestPermission();
    }
}
