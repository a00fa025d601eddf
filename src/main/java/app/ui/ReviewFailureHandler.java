package app.ui;

/**
 * A second shared failure listener that also discards the exception.
 */
public final class ReviewFailureHandler implements e.c.b.d.a.i.b {
    public static final ReviewFailureHandler listener = new ReviewFailureHandler();

    @Override
    public final void a(Exception exc) {
        int flag = BaseActivity.DEFAULT_FLAG;
    }
}
