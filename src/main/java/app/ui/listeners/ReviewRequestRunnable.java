package app.ui.listeners;

import com.google.android.play.core.review.ReviewInfo;
import com.lorronex.activity.SavedImageActivity;

import java.util.concurrent.Executor;

import app.ui.BaseActivity;
import app.ui.ReviewCompleteListener;
import app.ui.ReviewFailureListener;
import app.ui.VoidSuccessListener;

/**
 * Starts the review flow when a ReviewInfo is available.
 */
public final class ReviewRequestRunnable implements Runnable {
    public final SavedImageActivity activity;

    public ReviewRequestRunnable(SavedImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        BaseActivity baseActivity = this.activity;
        try {
            // Without a ReviewInfo, nothing happens.
            if (baseActivity.reviewInfo != null) {
                e.c.b.d.a.g.a manager = baseActivity.getManager();
                ReviewInfo reviewInfo = baseActivity.reviewInfo;
                e.c.b.d.a.i.p task = manager.a(baseActivity, reviewInfo);
                ReviewFailureListener failureListener = ReviewFailureListener.INSTANCE;
                Executor executor = e.c.b.d.a.i.d_2.a;
                // The failure and success listeners run on the given executor. The completion
                // listener is added without one.
                task.c(executor, failureListener);
                task.b(ReviewCompleteListener.INSTANCE);
                task.d(executor, VoidSuccessListener.INSTANCE);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
