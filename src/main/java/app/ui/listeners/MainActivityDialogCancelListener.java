/*
 * Closes the clicked dialog by calling cancel and then dismiss, and does nothing for a null
 * dialog; one stateless shared instance serves every dialog.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import com.lorronex.activity.MainActivity;

public final class MainActivityDialogCancelListener implements DialogInterface.OnClickListener {
	public static final MainActivityDialogCancelListener INSTANCE = new MainActivityDialogCancelListener();

	public final void onClick(DialogInterface dialog, int which) {
		int defaultState = MainActivity.DEFAULT_STATE;
		if (dialog != null) {
			dialog.cancel();
			dialog.dismiss();
		}

	}
}
