package app.ui.listeners;

import androidx.appcompat.widget.AppCompatEditText;

import com.lorronex.R;
import com.lorronex.activity.EditActivity;

/**
 * Shows the soft keyboard for the edit screen's text entry field.
 *
 * @see EditActivity
 */
public final class EditShowKeyboardRunnable implements Runnable {

    private final EditActivity activity;

    public EditShowKeyboardRunnable(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The edit text is cast from the cached view, so the id must refer to an
        // AppCompatEditText.
        activity.showKeyboard((AppCompatEditText) activity.findCachedView(R.id.edtText));
    }
}
