/*
 * Confirms leaving the mirror edit screen, like ExitConfirmListener: it clears the temp folder
 * through MediaHelper, then finishes the activity. Clearing runs first, while the activity is
 * still a live context.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import com.lorronex.activity.MirrorEditActivity;

import app.core.MediaUtils;
import kotlin.jvm.internal.Intrinsics;

public final class MirrorExitConfirmListener implements DialogInterface.OnClickListener {

    public final MirrorEditActivity activity;

    public MirrorExitConfirmListener(MirrorEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MirrorEditActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        MediaUtils.MediaHelper.clearTempFolder(activity);
        activity.finish();
    }

}
