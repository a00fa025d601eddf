/*
 * Dismisses the dialog whose button was tapped, whatever the button index.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import com.lorronex.activity.MyCollectionActivity;

/**
 * Dismisses the clicked dialog.
 *
 * @see MyCollectionActivity
 */
public final class MyCollectionDismissListener implements DialogInterface.OnClickListener {

    /**
     * Stateless, so one shared instance is reused for every dialog.
     */
    public static final MyCollectionDismissListener INSTANCE = new MyCollectionDismissListener();

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Unlike cancel, dismiss does not trigger the dialog's cancel listener.
        dialog.dismiss();
    }
}
