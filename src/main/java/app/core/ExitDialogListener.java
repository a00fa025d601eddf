/*
 * Dialog button handler that always dismisses the dialog and then finishes the given activity
 * unless it was created with keepOpen true.
 */
package app.core;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AppCompatActivity;

import kotlin.jvm.internal.Intrinsics;

public final class ExitDialogListener implements DialogInterface.OnClickListener {

    public final boolean keepOpen;

    public final AppCompatActivity activity;

    public ExitDialogListener(boolean keepOpen, AppCompatActivity activity) {
        super();
        this.keepOpen = keepOpen;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        boolean keepOpen = this.keepOpen;
        Activity activity = this.activity;
        // This check runs before dismiss, so a null activity fails here before the dialog closes.
        Intrinsics.checkNotNullParameter(activity, "$activity");
        dialogInterface.dismiss();
        if (!keepOpen) {
            activity.finish();
        }

    }
}
