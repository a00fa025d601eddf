package app.ui.listeners;

import androidx.appcompat.widget.AppCompatEditText;

import com.lorronex.R;
import com.lorronex.activity.MirrorEditActivity;

/**
 * Shows the soft keyboard for the mirror-edit screen's text entry field.
 *
 * @see MirrorEditActivity
 */
public final class MirrorShowKeyboardRunnable implements Runnable {

    private final MirrorEditActivity activity;

    public MirrorShowKeyboardRunnable(MirrorEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The cast requires edtText to be an AppCompatEditText.
        activity.showKeyboard((AppCompatEditText) activity.findCachedView(R.id.edtText));
    }
}
