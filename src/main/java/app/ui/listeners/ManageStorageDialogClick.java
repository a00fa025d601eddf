/*
 * Handles a click on a dialog button by asking the main activity's storage permission manager to
 * request permission. Which button was pressed is not checked.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import app.core.StoragePermissionManager;
import com.lorronex.activity.MainActivity;

public final class ManageStorageDialogClick implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public ManageStorageDialogClick(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        MainActivity mainActivity = this.activity;
        StoragePermissionManager storagePermissionManager = mainActivity.manageStoragePermissions;
        storagePermissionManager.requestPermission();
    }
}
