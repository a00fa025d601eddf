/*
 * Dialog button listener that closes its dialog and opens this app's page in the system
 * application details settings, where permissions can be granted by hand. The page is started for
 * a result with permissionRequestCode, so the return reaches the activity's result handling under
 * that code.
 */
package app.gallery.listener;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.lorronex.gallerymodule.MediaActivity;

import kotlin.jvm.internal.Intrinsics;

public final class SettingsClickListener implements DialogInterface.OnClickListener {
    public final MediaActivity activity;
    public SettingsClickListener(MediaActivity mediaActivity) {
        this.activity = mediaActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        MediaActivity mediaActivity = this.activity;
        Intrinsics.checkNotNullParameter(mediaActivity, "this$0");
        if (dialogInterface != null) {
            dialogInterface.cancel();
            dialogInterface.dismiss();
        }
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        // A package URI built from the app's own package name picks which app's details page
        // opens.
        intent.setData(Uri.fromParts("package", mediaActivity.getPackageName(), null));
        mediaActivity.startActivityForResult(intent, mediaActivity.permissionRequestCode);
    }
}
