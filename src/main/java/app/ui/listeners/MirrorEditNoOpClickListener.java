package app.ui.listeners;

/**
 * Click listener that does nothing.
 */
public final class MirrorEditNoOpClickListener implements android.view.View.OnClickListener {

    /** Singleton — the class has no state. */
    public static final MirrorEditNoOpClickListener INSTANCE = new MirrorEditNoOpClickListener();

    @Override
    public final void onClick(android.view.View view) {
        // No click behaviour.
    }
}
