/*
 * On a dialog click, closes the dialog if there is one and opens this app's details page in system
 * settings, waiting for a result under the activity's storageRequestCode.
 */
package app.ui.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.lorronex.activity.MainActivity;

import kotlin.jvm.internal.Intrinsics;

public final class MainActivityOpenSettingsListener implements DialogInterface.OnClickListener {
	public final MainActivity activity;

	public MainActivityOpenSettingsListener(MainActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		MainActivity mainActivity = activity;
		int defaultState = MainActivity.DEFAULT_STATE;
		Intrinsics.checkNotNullParameter(mainActivity, "this$0");
		if (dialog != null) {
			dialog.cancel();
			dialog.dismiss();
		}

		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		// fromParts builds a package-scheme URI naming this app; the details-settings action uses
		// it to choose which app's page to show.
		Uri uri = Uri.fromParts("package", mainActivity.getPackageName(), (String)null);
		intent.setData(uri);
		// The result comes back to MainActivity under storageRequestCode, so the activity can
		// match the return by that code.
		mainActivity.startActivityForResult(intent, mainActivity.storageRequestCode);
	}
}
