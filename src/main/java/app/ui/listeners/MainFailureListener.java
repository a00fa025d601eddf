package app.ui.listeners;

public final class MainFailureListener implements e.c.b.d.a.i.b {
    public static final MainFailureListener INSTANCE = new MainFailureListener();

    /**
     * Failures are dropped without logging.
     */
    @Override
    public final void a(Exception exception) {
        // Failures are ignored.
    }
}
