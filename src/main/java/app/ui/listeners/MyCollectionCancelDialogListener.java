/*
 * Cancels the clicked dialog through one stateless shared instance; unlike the null-checking
 * dialog listeners, it expects a non-null dialog.
 */
package app.ui.listeners;

import android.content.DialogInterface;

public final class MyCollectionCancelDialogListener implements DialogInterface.OnClickListener {
	public static final MyCollectionCancelDialogListener INSTANCE = new MyCollectionCancelDialogListener();

	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
