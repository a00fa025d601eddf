/*
 * On a dialog click, closes the dialog if there is one and opens this app's details page in system
 * settings, waiting for a result under the collection activity's permissionRequestCode.
 */
package app.ui.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.lorronex.activity.MyCollectionActivity;

import kotlin.jvm.internal.Intrinsics;

public final class MyCollectionOpenSettingsListener implements DialogInterface.OnClickListener {
	public final MyCollectionActivity activity;

	public MyCollectionOpenSettingsListener(MyCollectionActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		MyCollectionActivity collectionActivity = activity;
		Intrinsics.checkNotNullParameter(collectionActivity, "this$0");
		if (dialog != null) {
			dialog.cancel();
			dialog.dismiss();
		}

		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		// fromParts builds a package-scheme URI naming this app, which tells the details-settings
		// action which app's page to show.
		Uri uri = Uri.fromParts("package", collectionActivity.getPackageName(), (String)null);
		intent.setData(uri);
		// The result returns to the collection activity under permissionRequestCode, so the
		// activity can tell this return from others.
		collectionActivity.startActivityForResult(intent, collectionActivity.permissionRequestCode);
	}
}
