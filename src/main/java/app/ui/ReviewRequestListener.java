package app.ui;

import com.google.android.play.core.review.ReviewInfo;

import e.c.b.d.a.i.p;

/**
 * Stores the ReviewInfo on the activity when the review request task finishes.
 */
public final class ReviewRequestListener implements e.c.b.d.a.i.a {
    public final BaseActivity activity;

    public ReviewRequestListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(p pVar) {
        // Only a successful task carries a result; on failure reviewInfo stays as it was.
        if (pVar.h()) {
            this.activity.reviewInfo = (ReviewInfo) pVar.g();
        }
    }
}
