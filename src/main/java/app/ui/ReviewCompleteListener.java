package app.ui;

import e.c.b.d.a.i.p;

/**
 * Shared completion listener that ignores the task result entirely.
 */
public final class ReviewCompleteListener implements e.c.b.d.a.i.a {
    public static final ReviewCompleteListener instance = new ReviewCompleteListener();

    @Override
    public final void a(p pVar) {
        int flag = BaseActivity.DEFAULT_FLAG;
    }
}
