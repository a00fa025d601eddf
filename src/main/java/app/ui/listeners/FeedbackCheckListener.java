/*
 * Radio-button listener for the feedback screen that switches the form to feedback mode when its
 * button becomes checked.
 */
package app.ui.listeners;

import android.widget.CompoundButton;

import com.lorronex.activity.FeedbackActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * Sets the type back to feedback when its radio button is ticked.
 */
public final class FeedbackCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final FeedbackActivity activity;

    public FeedbackCheckListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        FeedbackActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // An unchecked event is ignored, so this listener never sets feedback to false.
        if (isChecked) {
            activity.setFeedback(true);
        }
    }
}
