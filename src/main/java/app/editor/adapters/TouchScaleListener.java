/*
 * Shared touch listener with no state. On press it shrinks a view to 80% over 100 ms. On any later
 * action except move, such as up or cancel, it animates the view back to full size over 80 ms. It
 * returns false, so the view's own click and long-click handling still run.
 */
package app.editor.adapters;

import android.view.MotionEvent;
import android.view.View;

public final class TouchScaleListener implements View.OnTouchListener {
    /**
     * A single shared instance is enough because the listener holds no fields.
     */
    public static final TouchScaleListener INSTANCE = new TouchScaleListener();

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            view.animate().setDuration(100).scaleX(0.8f).scaleY(0.8f).start();
        } else if (motionEvent.getAction() != MotionEvent.ACTION_MOVE) {
            view.animate().setDuration(80).scaleX(1.0f).scaleY(1.0f).start();
        }
        return false;
    }
}
