/*
 * Click handler on the edit screen that runs a network check before sharing. It dismisses the
 * current snackbar, disables the clicked view, and sends a broadcast with the internet-check
 * action. After 2.5 seconds it posts a NetworkCheckRunnable holding the view and the activity. A
 * null snackbar throws before any of this happens, and disabling the view blocks repeat clicks
 * while the check is pending.
 */
package app.ui.listeners;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.lorronex.activity.EditActivity;

import app.core.AppConstants;
import kotlin.jvm.internal.Intrinsics;

public final class ShareBroadcastClickListener implements View.OnClickListener {
    public final EditActivity activity;

    public ShareBroadcastClickListener(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        EditActivity editActivity = activity;
        Intrinsics.checkNotNullParameter(editActivity, "this$0");
        BaseTransientBottomBar messageBar = activity.snackBar;
        Intrinsics.checkNotNull(messageBar);
        messageBar.dismiss();
        Intrinsics.checkNotNull(view);
        view.setEnabled(false);
        Intent intent = new Intent();
        intent.setAction(AppConstants.ACTION_CHECK_INTERNET);
        activity.sendBroadcast(intent);

        // new Handler() binds to the calling thread's looper, which is the UI thread for a click,
        // so the delayed check runs there.
        new Handler().postDelayed(new NetworkCheckRunnable(view, editActivity), 2500L);
    }
}
