/*
 * Stateless click handler that cancels and closes the dialog it is attached to; it holds no state,
 * so one INSTANCE can be shared.
 */
package app.ui.listeners;

import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnClickListener {
    public static final DialogDismissListener INSTANCE = new DialogDismissListener();

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        // A null dialog is ignored.
        if (dialogInterface != null) {
            dialogInterface.cancel();
            dialogInterface.dismiss();
        }
    }
}
