/*
 * Starts the Play in-app review flow from the saved image screen, but only when the activity
 * already holds a ReviewInfo. The returned task gets failure and success listeners on the
 * main-thread executor, and a completion listener added without an executor. With no ReviewInfo
 * nothing is shown, and any exception while launching is only printed.
 */
package app.ui.listeners;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.tasks.Task;
import com.google.android.play.core.tasks.TaskExecutors;
import com.lorronex.activity.SavedImageActivity;

import java.util.concurrent.Executor;

import app.ui.BaseActivity;
import app.ui.ReviewCompleteListener;
import app.ui.ReviewFailureListener;
import app.ui.VoidSuccessListener;

public final class ReviewRequestRunnable implements Runnable {
    public final SavedImageActivity activity;

    public ReviewRequestRunnable(SavedImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Typed as BaseActivity because reviewInfo and getManager are reached through that type.
        BaseActivity baseActivity = this.activity;
        try {
            if (baseActivity.reviewInfo != null) {
                ReviewManager manager = baseActivity.getManager();
                ReviewInfo reviewInfo = baseActivity.reviewInfo;
                Task<Void> task = manager.launchReviewFlow(baseActivity, reviewInfo);
                ReviewFailureListener failureListener = ReviewFailureListener.instance;
                Executor executor = TaskExecutors.MAIN_THREAD;
                task.addOnFailureListener(executor, failureListener);
                task.addOnCompleteListener(ReviewCompleteListener.instance);
                task.addOnSuccessListener(executor, VoidSuccessListener.instance);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
