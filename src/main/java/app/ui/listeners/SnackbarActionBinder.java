/*
 * Binds a ShareBroadcastClickListener to the Snackbar's action view when the Snackbar is shown.
 */
package app.ui.listeners;

import android.view.View;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.lorronex.R;
import com.lorronex.activity.EditActivity;

import java.util.Objects;

/**
 * Once the Snackbar is shown, attaches a {@link ShareBroadcastClickListener} to its
 * action view.
 *
 * @see EditActivity
 */
public final class SnackbarActionBinder extends BaseTransientBottomBar.BaseCallback<Snackbar> {

    private final EditActivity activity;

    public SnackbarActionBinder(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShown(Snackbar snackbar) {
        Objects.requireNonNull(snackbar);
        // The lookup runs in onShown, once the Snackbar view exists; setting a new listener
        // replaces any listener the action view already had, such as one from setAction.
        View actionBtn = snackbar.getView().findViewById(R.id.snackbar_action);
        actionBtn.setOnClickListener(new ShareBroadcastClickListener(activity));
    }
}
