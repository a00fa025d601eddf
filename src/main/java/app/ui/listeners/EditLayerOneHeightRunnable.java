package app.ui.listeners;

import com.lorronex.activity.EditActivity;

/**
 * Applies a middle-frame ratio of 0.1555555555555556 through
 * {@link EditActivity#setMiddleFrameRatio(double)}.
 *
 * @see EditActivity#setMiddleFrameRatio(double)
 * @see EditRatioFifteenRunnable
 */
public final class EditLayerOneHeightRunnable implements Runnable {

    private final EditActivity activity;

    public EditLayerOneHeightRunnable(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Same value as EditRatioFifteenRunnable, 0.1555555555555556, i.e. 14/90.
        activity.setMiddleFrameRatio(0.1555555555555556);
    }
}
