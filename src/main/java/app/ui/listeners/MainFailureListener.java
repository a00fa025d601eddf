/*
 * Play Core failure listener that ignores every exception; the single INSTANCE can be shared.
 */
package app.ui.listeners;

import com.google.android.play.core.tasks.OnFailureListener;

public final class MainFailureListener implements OnFailureListener {
    public static final MainFailureListener INSTANCE = new MainFailureListener();

    @Override
    public final void onFailure(Exception exception) {
    }
}
