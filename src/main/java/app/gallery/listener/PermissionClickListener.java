/*
 * Dialog button listener that asks the activity's camera permission manager to request permissions
 * again. If the manager was never set, the Intrinsics call throws and the click fails with that
 * exception instead of doing nothing.
 */
package app.gallery.listener;

import android.content.DialogInterface;

import com.lorronex.gallerymodule.MediaActivity;

import app.core.StoragePermissionManager;

import kotlin.jvm.internal.Intrinsics;

public final class PermissionClickListener implements DialogInterface.OnClickListener {
    public final MediaActivity activity;
    public PermissionClickListener(MediaActivity mediaActivity) {
        this.activity = mediaActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        MediaActivity mediaActivity = this.activity;
        Intrinsics.checkNotNullParameter(mediaActivity, "this$0");
        StoragePermissionManager permissionManager = mediaActivity.cameraPermissionManager;
        if (permissionManager != null) {
            permissionManager.requestPermissions();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("manageCameraPermissions");
            throw null;
        }
    }
}
