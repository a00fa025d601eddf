package app.ui.listeners;

import android.view.View;

import com.lorronex.activity.FeedbackActivity;

/**
 * Forwards a click to the feedback activity's back-press dispatcher.
 *
 * @see FeedbackActivity
 */
public final class FeedbackBackPressListener implements View.OnClickListener {

    private final FeedbackActivity activity;

    public FeedbackBackPressListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Routing through the dispatcher lets registered back callbacks run instead of finishing
        // directly.
        activity.getOnBackPressedDispatcher().onBackPressed();
    }
}
