/*
 * Once a snackbar is on screen, attaches a MirrorShareClickListener for this activity to the
 * snackbar's action view, so tapping the action runs that listener.
 */
package app.ui.listeners;

import android.view.View;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.lorronex.R;
import com.lorronex.activity.MirrorEditActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * Snackbar callback — wires up the share button on the snackbar.
 */
public final class MirrorEditSnackbarCallback extends BaseTransientBottomBar.BaseCallback<Snackbar> {

    public final MirrorEditActivity activity;

    public MirrorEditSnackbarCallback(MirrorEditActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * onShown runs after the snackbar view is attached, so the action view can be found here;
     * setting the listener replaces any listener set earlier through setAction.
     */
    @Override
    public void onShown(Snackbar transientBottomBar) {
        BaseTransientBottomBar snackbar = (Snackbar) transientBottomBar;
        // Throws if the callback is handed a null snackbar.
        Intrinsics.checkNotNull(snackbar);

        View shareButton = snackbar.getView()
                .findViewById(R.id.snackbar_action);

        MirrorEditActivity mirrorEditActivity = this.activity;
        shareButton.setOnClickListener(new MirrorShareClickListener(mirrorEditActivity));
    }
}
