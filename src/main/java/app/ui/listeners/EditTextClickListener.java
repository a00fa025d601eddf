/*
 * Handles taps on the edit screen by looking up edtText through the activity's view cache and
 * asking the activity to show the soft keyboard for that field.
 */
package app.ui.listeners;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.lorronex.R;
import com.lorronex.activity.EditActivity;

import kotlin.jvm.internal.Intrinsics;

public final class EditTextClickListener implements View.OnClickListener {

    public final EditActivity activity;

    public EditTextClickListener(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        EditActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // The cast and the non-null check throw if the cached lookup finds no edtText view of that
        // type.
        AppCompatEditText edtText = (AppCompatEditText) activity.findCachedView(R.id.edtText);
        Intrinsics.checkNotNullExpressionValue(edtText, "edtText");
        activity.showKeyboard(edtText);
    }
}
