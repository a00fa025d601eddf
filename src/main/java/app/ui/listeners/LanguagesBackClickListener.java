/*
 * Click handler for the back control on the languages screen; it hands the click to the activity's
 * onBackPressed, so it behaves like the system back button.
 */
package app.ui.listeners;

import android.view.View;

import com.lorronex.activity.LanguagesActivity;

import kotlin.jvm.internal.Intrinsics;

public final class LanguagesBackClickListener implements View.OnClickListener {
    public final LanguagesActivity activity;

    public LanguagesBackClickListener(LanguagesActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        LanguagesActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        activity.onBackPressed();
    }
}
