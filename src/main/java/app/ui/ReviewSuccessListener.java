package app.ui;

import com.google.android.play.core.review.ReviewInfo;

/**
 * Shared success listener; the cast fails if the result is not a ReviewInfo.
 */
public final class ReviewSuccessListener implements e.c.b.d.a.i.c_2 {
    public static final ReviewSuccessListener instance = new ReviewSuccessListener();

    @Override
    public final void onSuccess(Object result) {
        ReviewInfo reviewInfo = (ReviewInfo) result;
        int flag = BaseActivity.DEFAULT_FLAG;
    }
}
