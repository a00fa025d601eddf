package app.gallery.listener;

import android.content.DialogInterface;

import com.lorronex.gallerymodule.MediaActivity;

/**
 * Stateless dialog button listener that cancels its dialog; INSTANCE can serve any number of
 * dialogs, and the dialog argument must not be null.
 */
public final class CancelClickListener implements DialogInterface.OnClickListener {
    public static final CancelClickListener INSTANCE = new CancelClickListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.cancel();
    }
}
