/*
 * A shared failure listener that discards the exception it receives. Its only step reads
 * BaseActivity.DEFAULT_FLAG into a local.
 */
package app.ui;

import com.google.android.play.core.tasks.OnFailureListener;

public final class ReviewFailureHandler implements OnFailureListener {
    public static final ReviewFailureHandler listener = new ReviewFailureHandler();

    @Override
    public final void onFailure(Exception exc) {
        int flag = BaseActivity.DEFAULT_FLAG;
    }
}
