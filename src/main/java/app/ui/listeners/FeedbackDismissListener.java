package app.ui.listeners;

import android.content.DialogInterface;

import com.lorronex.activity.FeedbackActivity;

/**
 * Cancels and dismisses the clicked dialog, if there is one.
 *
 * @see FeedbackActivity
 */
public final class FeedbackDismissListener implements DialogInterface.OnClickListener {

    /**
     * Stateless, so a single shared instance serves all dialogs.
     */
    public static final FeedbackDismissListener INSTANCE = new FeedbackDismissListener();

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A null dialog is ignored; otherwise cancel runs before dismiss, so cancel listeners fire
        // first.
        if (dialog != null) {
            dialog.cancel();
            dialog.dismiss();
        }
    }
}
