/*
 * Builds and launches a share chooser for the app from settings, then logs a "share_app" analytics
 * event with the stored device token. A click counts only if 600 ms have passed since the shared
 * MediaUtils.lastActionTime. The share attaches the file named by
 * AppConstants.SHARE_IMAGE_FILE_NAME from the app's files/media folder when that file exists. Its
 * text comes from the application's Appshare data, or else from a string resource plus
 * MediaUtils.storeUrl. Sharing and logging sit in separate try blocks, so a failed share still
 * logs.
 */
package app.ui.listeners;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;

import androidx.core.content.FileProvider;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.lorronex.R;
import com.lorronex.activity.SettingActivity;
import com.lorronex.base.MyApplication;
import com.lorronex.model.ModuleContent;

import app.core.AppConstants;
import app.core.MediaUtils;
import kotlin.jvm.internal.Intrinsics;

import java.io.File;

public final class SettingsShareAppClickListener implements View.OnClickListener {
	public final SettingActivity activity;

	public SettingsShareAppClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		SettingActivity act = activity;
		Intrinsics.checkNotNullParameter(act, "this$0");

		boolean allow;
		if (SystemClock.elapsedRealtime() - MediaUtils.lastActionTime < 600L) {
			allow = false;
		} else {
			allow = true;
			MediaUtils.lastActionTime = SystemClock.elapsedRealtime();
		}

		if (allow) {
			Intrinsics.checkNotNullParameter(act, "activity");

			try {
				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.putExtra(Intent.EXTRA_SUBJECT, act.getString(R.string.share_app_title));
				StringBuilder pathBuilder = new StringBuilder();
				Intrinsics.checkNotNullParameter(act, "context");
				// The media folder is created on demand, so the path built below has an existing
				// parent.
				String filesDir = act.getFilesDir().getAbsolutePath();
				String path = (new File(filesDir, "media")).getAbsolutePath();
				File tempDir = new File(path);
				tempDir.setReadable(true);
				if (!tempDir.exists()) {
					tempDir.mkdirs();
					tempDir.mkdir();
				}

				path = pathBuilder.append(((File)tempDir).getAbsolutePath()).append('/').toString();
				String shareFileName = AppConstants.SHARE_IMAGE_FILE_NAME;
				path = (new StringBuilder(path)).append(shareFileName).toString();

				File shareFile = new File(path);

				// Only an existing file is attached; FileProvider.getUriForFile throws for a path
				// outside the provider's configured roots, and the catch below logs that.
				if (shareFile.exists()) {
					shareIntent.setType("*/*");

					Uri uri = FileProvider.getUriForFile(act, Intrinsics.stringPlus( "com.no.crop.app.for.whatsapp.instagram", ".provider"), shareFile);

					shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
				} else {
					shareIntent.setType("text/plain");
				}

				String shareText;
				ModuleContent.Data.Appshare data = MyApplication.getInstance().getAppshare();
				if (data != null) {
					String link = data.getLink().toString();
					Intrinsics.checkNotNullParameter(link, "<set-?>");
					// The Appshare link overwrites the shared MediaUtils.storeUrl, so later shares
					// that fall back to the string resource use this link as well.
					MediaUtils.storeUrl = link;
					link = data.getText() + " \n\n" + MediaUtils.storeUrl + " ";
					shareText = link;
				} else {
					shareText = act.getString(R.string.share_app_message) + " \n\n" + MediaUtils.storeUrl + " ";
				}

				// This type is the one sent, whichever type a branch above set.
				shareIntent.setType("*/*");
				shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
				// setFlags replaces all flags, so it must come before addFlags or NEW_TASK would
				// be lost; the read grant lets the receiving app open the attached content URI.
				shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				act.startActivity(Intent.createChooser(shareIntent, act.getString(R.string.share_app_title)));
			} catch (Exception ex) {
				ex.printStackTrace();
			}

// —————————————————— Firebase log: android_device_token —————————————————
			String deviceToken = act.getPrefStore().getString("ANDROID_DEVICE_TOKEN");
			// A missing token reads as "" (the application stores one at every start).
			Intrinsics.checkNotNull(deviceToken);
			Intrinsics.checkNotNullParameter(deviceToken, "deviceToken");
			// Analytics is null-checked, and the event is skipped when no instance is set.
			try {
				Bundle bundle = new Bundle();
				bundle.putString("android_device_token", deviceToken);
				FirebaseAnalytics analytics = MyApplication.getInstance().firebaseAnalytics;
				if (analytics != null) {
					analytics.logEvent("share_app", bundle);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
}
