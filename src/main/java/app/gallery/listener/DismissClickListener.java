/*
 * Stateless dialog button listener that cancels and then dismisses its dialog, and does nothing
 * when given null; INSTANCE can be shared across dialogs.
 */
package app.gallery.listener;

import android.content.DialogInterface;

import com.lorronex.gallerymodule.MediaActivity;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    public static final DismissClickListener INSTANCE = new DismissClickListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        if (dialogInterface != null) {
            dialogInterface.cancel();
            dialogInterface.dismiss();
        }
    }
}
