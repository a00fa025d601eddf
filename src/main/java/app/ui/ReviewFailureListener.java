package app.ui;

/**
 * Shared failure listener that reads the flag and ignores the exception.
 */
public final class ReviewFailureListener implements e.c.b.d.a.i.b {
    public static final ReviewFailureListener instance = new ReviewFailureListener();

    @Override
    public final void a(Exception exc) {
        int flag = BaseActivity.DEFAULT_FLAG;
    }
}
