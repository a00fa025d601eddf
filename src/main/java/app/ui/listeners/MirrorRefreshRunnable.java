/*
 * Wraps the mirror-edit activity's loadInitialData call so it can be passed wherever a Runnable is
 * taken.
 */
package app.ui.listeners;

import com.lorronex.activity.MirrorEditActivity;

/**
 * Calls {@link MirrorEditActivity#loadInitialData()}.
 */
public final class MirrorRefreshRunnable implements Runnable {

    private final MirrorEditActivity activity;

    public MirrorRefreshRunnable(MirrorEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadInitialData();
    }
}
