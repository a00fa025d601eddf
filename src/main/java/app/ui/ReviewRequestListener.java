/*
 * Completion listener for a ReviewInfo request. When the task succeeded, it stores the result on
 * the given BaseActivity's reviewInfo field.
 */
package app.ui;

import com.google.android.play.core.review.ReviewInfo;

import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;

public final class ReviewRequestListener implements OnCompleteListener<ReviewInfo> {
    public final BaseActivity activity;

    public ReviewRequestListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete(Task<ReviewInfo> pVar) {
        // A failed task leaves the activity's existing reviewInfo unchanged.
        if (pVar.isSuccessful()) {
            this.activity.reviewInfo = (ReviewInfo) pVar.getResult();
        }
    }
}
