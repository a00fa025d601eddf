/*
 * Cancels whichever dialog the tapped button belongs to, whatever the button index.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import com.lorronex.activity.FeedbackActivity;

/**
 * Cancels the clicked dialog.
 *
 * @see FeedbackActivity
 */
public final class FeedbackCancelListener implements DialogInterface.OnClickListener {

    /**
     * Holds no state, so one shared instance serves every dialog.
     */
    public static final FeedbackCancelListener INSTANCE = new FeedbackCancelListener();

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
