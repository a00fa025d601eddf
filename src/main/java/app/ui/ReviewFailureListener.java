/*
 * A single shared failure listener that ignores the exception passed in, apart from reading
 * BaseActivity.DEFAULT_FLAG into a local variable.
 */
package app.ui;

import com.google.android.play.core.tasks.OnFailureListener;

public final class ReviewFailureListener implements OnFailureListener {
    public static final ReviewFailureListener instance = new ReviewFailureListener();

    @Override
    public final void onFailure(Exception exc) {
        int flag = BaseActivity.DEFAULT_FLAG;
    }
}
