/*
 * Editor action handler that runs the given callback when the keyboard's Done action fires and
 * ignores every other action id.
 */
package app.ui.listeners;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class EditorDoneActionListener implements TextView.OnEditorActionListener {

    public final Function0 callback;

    public EditorDoneActionListener(Function0 callback) {
        this.callback = callback;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        Function0 callback = this.callback;
        Intrinsics.checkNotNullParameter(callback,  "$callback");

        if (actionId == EditorInfo.IME_ACTION_DONE) {
            callback.invoke();
        }

        // Returning false leaves the action unconsumed, so TextView's default handling for it
        // still runs after the callback.
        return false;
    }
}
