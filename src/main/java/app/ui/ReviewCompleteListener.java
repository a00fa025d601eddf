/*
 * One shared completion listener for a review task that ignores the task and its outcome. Its only
 * step copies BaseActivity.DEFAULT_FLAG, which is 0, into a local.
 */
package app.ui;

import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;

public final class ReviewCompleteListener implements OnCompleteListener<Void> {
    public static final ReviewCompleteListener instance = new ReviewCompleteListener();

    @Override
    public final void onComplete(Task<Void> pVar) {
        int flag = BaseActivity.DEFAULT_FLAG;
    }
}
