package app.ui.listeners;

import com.lorronex.activity.MyCollectionActivity;

/**
 * Notifies {@link MyCollectionActivity#adapterSaved} that its data set has changed.
 *
 * @see MyCollectionActivity
 */
public final class MyCollectionNotifyRunnable implements Runnable {

    private final MyCollectionActivity activity;

    public MyCollectionNotifyRunnable(MyCollectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Call on the main thread, since it updates the RecyclerView adapter.
        activity.adapterSaved.notifyDataSetChanged();
    }
}
