/*
 * Handles a click by showing the soft keyboard for the mirror editor's text field.
 */
package app.ui.listeners;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.lorronex.R;
import com.lorronex.activity.MirrorEditActivity;

public final class MirrorShowKeyboardClick implements View.OnClickListener {
    public final MirrorEditActivity activity;

    public MirrorShowKeyboardClick(MirrorEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MirrorEditActivity mirrorEditActivity = this.activity;
        // The edtText field is the view passed to showKeyboard, and so it is the one that gets
        // keyboard focus.
        AppCompatEditText appCompatEditText = (AppCompatEditText) mirrorEditActivity.findCachedView(R.id.edtText);
        mirrorEditActivity.showKeyboard(appCompatEditText);
    }
}
