/*
 * Dialog button handler that dismisses the dialog, optionally records a rate flag in preferences,
 * sends the user to an update page, and then finishes the activity unless keepOpen is set. The
 * target is MyApplication's update link when it is non-empty; otherwise the store listing for this
 * package is opened, with the web listing as a fallback. keepOpen therefore has two effects: when
 * true it writes the flag and keeps the activity open, and when false it skips the flag and
 * finishes the activity.
 */
package app.core;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;

import com.lorronex.base.MyApplication;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

public final class UpdateDialogListener implements DialogInterface.OnClickListener {

    public final boolean keepOpen;

    public final AppCompatActivity activity;

    public UpdateDialogListener(boolean keepOpen, AppCompatActivity activity) {
        super();
        this.keepOpen = keepOpen;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        boolean keepOpen = this.keepOpen;
        AppCompatActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "$activity");
        dialogInterface.dismiss();
        if (keepOpen) {
            Intrinsics.checkNotNullParameter(activity, "parentActivity");
            Intrinsics.checkNotNullParameter(activity, "<set-?>");
            String packageName = activity.getPackageName();
            Intrinsics.checkNotNullExpressionValue(packageName, "parentActivity.packageName");
            // The preferences file name is the package name with dots replaced by underscores and
            // lowercased, so com.Example.App becomes com_example_app.
            String prefsName = new Regex("\\.").replace(packageName, "_").toLowerCase();
            Intrinsics.checkNotNullExpressionValue(prefsName, "this as java.lang.String).toLowerCase()");
            Intrinsics.checkNotNullParameter("IS_RATE_SELECTED", "key");
            SharedPreferences preferences = activity.getSharedPreferences(prefsName, 0);
            Intrinsics.checkNotNull(preferences);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("IS_RATE_SELECTED", true);
            // apply writes asynchronously, so the flag may not yet be on disk when startActivity
            // runs below.
            editor.apply();
        }

        String link = MyApplication.getInstance().getUpdateLink();
        if (link != null && link.length() > 0) {
            Intrinsics.checkNotNullParameter(activity, "context");
            Intrinsics.checkNotNullParameter(link, "url");

            try {
                Intent intent = new Intent("android.intent.action.VIEW");
                if (!StringsKt.startsWith(link, "http", false)) {
                    link = Intrinsics.stringPlus("https://", link);
                } else if (StringsKt.startsWith(link, "http:/", true)) {
                    link = StringsKt.replace(link, "http:/", "https:/", false);
                }

                intent.setData(Uri.parse(link));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            } catch (Exception e) {
                // A failure to start the viewer is only logged, and the activity is still finished
                // below when keepOpen is false.
                e.printStackTrace();
            }
        } else {
            Intrinsics.checkNotNullParameter(activity, "context");
            Intrinsics.checkNotNullParameter("", "measurement");

            Uri marketUri = Uri.parse("market://details?id=" + activity.getPackageName());
            Intent intent = new Intent("android.intent.action.VIEW", marketUri);
            intent.addFlags(1476919296);
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                activity.startActivity(new Intent("android.intent.action.VIEW",
                        Uri.parse(new StringBuilder("http://play.google.com/store/apps/details?id=")
                                .append((Object) activity.getPackageName()).append("").toString()))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }

        if (!this.keepOpen) {
            this.activity.finish();
        }

    }
}
