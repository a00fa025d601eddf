package app.core;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.List;

/**
 * Checks and requests one set of runtime permissions for an activity under one request code.
 */
public final class StoragePermissionManager {
    public final Activity activity;
    public final List<String> permissions;
    public final int requestCode;

    public StoragePermissionManager(Activity activity, List<String> permissions, int requestCode) {
        this.activity = activity;
        this.permissions = permissions;
        this.requestCode = requestCode;
    }

    // True only when every permission of the set is granted.
    public final boolean hasPermissions() {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public final boolean isGranted() {
        return hasPermissions();
    }

    // The result arrives in the activity's onRequestPermissionsResult under requestCode.
    public final void requestPermissions() {
        ActivityCompat.requestPermissions(activity, permissions.toArray(new String[0]), requestCode);
    }

    public final void requestPermission() {
        requestPermissions();
    }
}
