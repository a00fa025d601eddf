/*
 * Receives a ReviewInfo but keeps none of it: the result and BaseActivity.DEFAULT_FLAG are copied
 * into locals and the method returns. ReviewRequestListener, by contrast, saves the result on the
 * activity.
 */
package app.ui;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.tasks.OnSuccessListener;

/**
 * Shared success listener for the ReviewInfo request.
 */
public final class ReviewSuccessListener implements OnSuccessListener<ReviewInfo> {
    public static final ReviewSuccessListener instance = new ReviewSuccessListener();

    @Override
    public final void onSuccess(ReviewInfo result) {
        ReviewInfo reviewInfo = result;
        int flag = BaseActivity.DEFAULT_FLAG;
    }
}
