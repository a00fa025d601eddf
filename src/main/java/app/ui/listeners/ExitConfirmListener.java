/*
 * Confirms leaving the edit screen: it clears the activity's temp folder through MediaHelper first
 * and only then finishes the activity.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import com.lorronex.activity.EditActivity;

import app.core.MediaUtils;
import kotlin.jvm.internal.Intrinsics;

public final class ExitConfirmListener implements DialogInterface.OnClickListener {
    public final EditActivity activity;

    public ExitConfirmListener(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        EditActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        MediaUtils.MediaHelper.clearTempFolder(activity);
        activity.finish();
    }
}
