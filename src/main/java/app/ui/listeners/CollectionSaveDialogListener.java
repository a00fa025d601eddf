/*
 * Handles the save dialog's button on the collection screen. It dismisses the dialog and shows the
 * activity's progress dialog when more than ten items are selected. It then posts a
 * MyCollectionRefreshRunnable on a new Handler with zero delay, so the refresh runs after this
 * click callback has returned rather than inside it.
 */
package app.ui.listeners;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;

import com.lorronex.activity.MyCollectionActivity;

import app.editor.adapters.UserFileAdapter;
import kotlin.jvm.internal.Intrinsics;

public final class CollectionSaveDialogListener implements DialogInterface.OnClickListener {

    public final MyCollectionActivity activity;

    public CollectionSaveDialogListener(MyCollectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MyCollectionActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        dialog.dismiss();
        UserFileAdapter userFileAdapter = activity.adapterSaved;
        // adapterSaved must be assigned before this dialog can be answered; otherwise the Kotlin
        // check throws and nothing after it runs.
        if (userFileAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapterSaved");
            throw null;
        }
        // Progress is shown only for 11 or more selected positions, and is skipped while the
        // activity is finishing.
        if (userFileAdapter.getSelectedPositions().size() > 10 && !activity.getActivity().isFinishing()) {
            Intrinsics.checkNotNull(activity.progressDialog);
            ProgressDialog progressDialog = activity.progressDialog;
            Intrinsics.checkNotNull(progressDialog);
            progressDialog.show();
        }
        new Handler().postDelayed(new MyCollectionRefreshRunnable(activity), 0);
    }
}
