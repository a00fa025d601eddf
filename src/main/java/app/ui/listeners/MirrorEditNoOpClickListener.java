package app.ui.listeners;

import com.lorronex.activity.MirrorEditActivity;

/**
 * Click listener that does nothing.
 */
public final class MirrorEditNoOpClickListener implements android.view.View.OnClickListener {

    /** Singleton — the class has no state. */
    public static final MirrorEditNoOpClickListener INSTANCE = new MirrorEditNoOpClickListener();

    @Override
    public final void onClick(android.view.View view) {
        // Reads a static field only; no click behaviour results.
        int defaultIndex = MirrorEditActivity.DEFAULT_INDEX;
    }
}
