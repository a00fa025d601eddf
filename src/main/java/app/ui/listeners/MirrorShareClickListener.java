/*
 * Click handler that starts a share by first asking for a connectivity check, then handing the
 * clicked view to a follow-up runnable queued on a Handler.
 */
package app.ui.listeners;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.lorronex.activity.MirrorEditActivity;

import app.core.AppConstants;

import kotlin.jvm.internal.Intrinsics;

/**
 * Share button handler. It disables the button, broadcasts the shared action, and after 2500 ms
 * hands the view to MirrorNetworkCheckRunnable.
 */
public final class MirrorShareClickListener implements View.OnClickListener {

    public final MirrorEditActivity mirrorActivity;

    public MirrorShareClickListener(MirrorEditActivity mirrorEditActivity) {
        this.mirrorActivity = mirrorEditActivity;
    }

    @Override
    public final void onClick(View view) {
        MirrorEditActivity mirrorEditActivity = this.mirrorActivity;
        Intrinsics.checkNotNullParameter(mirrorEditActivity,  "this$0");

        BaseTransientBottomBar snackbar = mirrorEditActivity.snackBar;
        // checkNotNull throws if snackBar is null, so a click before a snackbar exists ends before
        // the button is disabled or the broadcast is sent.
        Intrinsics.checkNotNull(snackbar);
        snackbar.dismiss();

        // Disabling the view blocks repeat clicks during the 2500 ms wait.
        view.setEnabled(false);

        Intent intent = new Intent();
        intent.setAction(AppConstants.ACTION_CHECK_INTERNET);
        mirrorEditActivity.sendBroadcast(intent);

        // new Handler() binds to the calling thread's looper, which for a click is the UI thread,
        // so the runnable runs there.
        new Handler().postDelayed(new MirrorNetworkCheckRunnable(view, mirrorEditActivity), 2500L);
    }
}
