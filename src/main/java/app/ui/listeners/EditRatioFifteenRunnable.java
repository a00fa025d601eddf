/*
 * Holds the edit activity and hands it one fixed ratio on each run, so running it twice applies
 * the same value twice.
 */
package app.ui.listeners;

import com.lorronex.activity.EditActivity;

/**
 * Applies a middle-frame ratio of 0.1555555555555556 through
 * {@link EditActivity#setMiddleFrameRatio(double)}.
 *
 * @see EditActivity#setMiddleFrameRatio(double)
 */
public final class EditRatioFifteenRunnable implements Runnable {

    private final EditActivity activity;

    public EditRatioFifteenRunnable(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.setMiddleFrameRatio(0.1555555555555556);
    }
}
