package app.ui.listeners;

import com.lorronex.activity.EditActivity;

/**
 * Applies a middle-frame ratio of 0.2 through
 * {@link EditActivity#setMiddleFrameRatio(double)}.
 *
 * @see EditActivity#setMiddleFrameRatio(double)
 */
public final class EditRatioTwentyRunnable implements Runnable {

    private final EditActivity activity;

    public EditRatioTwentyRunnable(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Example: 0.2 is one fifth.
        activity.setMiddleFrameRatio(0.2);
    }
}
