/*
 * Editor action handler for the mirror screen that invokes its callback only for the Done action
 * id. It returns false in every case, so TextView's own handling of the action is not blocked.
 */
package app.ui.listeners;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class MirrorEditorDoneActionListener implements TextView.OnEditorActionListener {
    public final Function0 callback;

    public MirrorEditorDoneActionListener(Function0 function) {
        this.callback = function;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        Function0 function = this.callback;
        Intrinsics.checkNotNullParameter(function,  "$callback");
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            function.invoke();
        }
        return false;
    }
}
