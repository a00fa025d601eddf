/*
 * Relays a dialog button tap to the collection activity's storage-permission helper.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import com.lorronex.activity.MyCollectionActivity;

/**
 * Starts the storage permission flow through
 * {@link MyCollectionActivity#manageStoragePermissions}.
 *
 * @see MyCollectionActivity
 */
public final class MyCollectionManageStorageListener implements DialogInterface.OnClickListener {

    private final MyCollectionActivity activity;

    public MyCollectionManageStorageListener(MyCollectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Neither the dialog nor the button index is used, and the dialog is not dismissed here,
        // so any button wired to this listener starts the same request.
        activity.manageStoragePermissions.requestPermission();
    }
}
