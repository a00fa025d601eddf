/*
 * Wraps the collection activity's deleteSelectedImages call so it can be run as a Runnable; it
 * keeps no state besides the activity.
 */
package app.ui.listeners;

import com.lorronex.activity.MyCollectionActivity;

/**
 * Calls {@link MyCollectionActivity#deleteSelectedImages()}.
 *
 * @see MyCollectionActivity#deleteSelectedImages()
 */
public final class MyCollectionRefreshRunnable implements Runnable {

    private final MyCollectionActivity activity;

    public MyCollectionRefreshRunnable(MyCollectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.deleteSelectedImages();
    }
}
