/*
 * Opens the camera from a tap, after debouncing and, on API 23 and higher, checking permissions.
 * The debounce reads and writes the static MediaUtils.lastActionTime, which FinishClickListener
 * uses too, so a tap on either within 600 ms of an accepted tap on the other is also ignored. If
 * the activity's permission manager reports its permissions and CAMERA is granted, launchCamera
 * runs; otherwise the manager is asked to request permissions. Below API 23 the camera launches
 * directly.
 */
package app.gallery.listener;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.SystemClock;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.lorronex.gallerymodule.MediaActivity;

import app.core.MediaUtils;
import app.core.StoragePermissionManager;

import kotlin.jvm.internal.Intrinsics;

public final class CameraClickListener implements View.OnClickListener {
    public final MediaActivity activity;
    public CameraClickListener(MediaActivity mediaActivity) {
        this.activity = mediaActivity;
    }

    @Override
    public final void onClick(View view) {
        MediaActivity mediaActivity = this.activity;
        Intrinsics.checkNotNullParameter(mediaActivity, "this$0");
        // ignore clicks within 600 ms of the previous accepted one
        boolean clickAllowed = SystemClock.elapsedRealtime() - MediaUtils.lastActionTime >= 600;
        if (clickAllowed) {
            // Only accepted clicks store the time, so a burst of taps is measured from the first
            // accepted one rather than pushed back by each ignored tap.
            MediaUtils.lastActionTime = SystemClock.elapsedRealtime();
        }
        if (clickAllowed) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                StoragePermissionManager permissionManager = mediaActivity.cameraPermissionManager;
                if (permissionManager == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("manageCameraPermissions");
                    // A null manager means the field was never initialised. Intrinsics reports this,
                    // and the throw ends the method.
                    throw null;
                } else if (permissionManager.hasPermissions()) {
                    // The manager's check alone does not launch; the CAMERA permission is also
                    // checked directly.
                    if (ContextCompat.checkSelfPermission(mediaActivity.getActivity(), "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED) {
                        mediaActivity.launchCamera();
                    } else {
                        permissionManager = mediaActivity.cameraPermissionManager;
                        if (permissionManager != null) {
                            // Requesting permissions does not launch the camera, so the user has
                            // to tap again after granting.
                            permissionManager.requestPermissions();
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("manageCameraPermissions");
                            throw null;
                        }
                    }
                } else {
                    permissionManager = mediaActivity.cameraPermissionManager;
                    if (permissionManager != null) {
                        permissionManager.requestPermissions();
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("manageCameraPermissions");
                        throw null;
                    }
                }
            } else {
                mediaActivity.launchCamera();
            }
        }
    }
}
