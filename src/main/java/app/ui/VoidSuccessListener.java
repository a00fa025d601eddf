/*
 * A shared success listener for a task with no result value. It copies the Void result and
 * BaseActivity.DEFAULT_FLAG into locals and takes no other action.
 */
package app.ui;

import com.google.android.play.core.tasks.OnSuccessListener;

public final class VoidSuccessListener implements OnSuccessListener<Void> {
    public static final VoidSuccessListener instance = new VoidSuccessListener();

    @Override
    public final void onSuccess(Void result) {
        Void r1 = result;
        int flag = BaseActivity.DEFAULT_FLAG;
    }
}
