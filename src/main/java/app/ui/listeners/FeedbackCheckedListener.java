/*
 * Checked-change handler for the feedback screen: checking the button calls setFeedback(false) on
 * the activity, and unchecking does nothing here.
 */
package app.ui.listeners;

import android.widget.CompoundButton;

import com.lorronex.activity.FeedbackActivity;

import kotlin.jvm.internal.Intrinsics;

public final class FeedbackCheckedListener implements CompoundButton.OnCheckedChangeListener {

    /**
     * Activity whose feedback flag this listener changes; set once in the constructor.
     */
    public final FeedbackActivity feedbackActivity;

    public FeedbackCheckedListener(FeedbackActivity feedbackActivity) {
        this.feedbackActivity = feedbackActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        FeedbackActivity feedbackActivity = this.feedbackActivity;
        Intrinsics.checkNotNullParameter(feedbackActivity,  "this$0");
        // Unchecking leaves isFeedback as it is; the feedback button's listener sets it back.
        if (z) {
            feedbackActivity.setFeedback(false);
        }
    }
}
