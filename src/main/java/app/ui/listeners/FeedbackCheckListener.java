package app.ui.listeners;

import android.widget.CompoundButton;

import com.lorronex.activity.FeedbackActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * Marks the feedback option as chosen once any checkbox is ticked.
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
        // Unchecking never resets the flag, so it stays true after the first tick.
        if (isChecked) {
            activity.optionChecked = true;
        }
    }
}
