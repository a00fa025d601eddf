/*
 * Animates a view back to scale 1 on both axes over 80 ms when run; ItemClickListener posts it
 * with a delay.
 */
package app.editor.adapters;

import android.view.View;

public final class ScaleResetRunnable implements Runnable {

    //region Properties
    public final View view;
    //endregion

    public ScaleResetRunnable(View view) {
        this.view = view;
    }

    @Override
    public final void run() {
        this.view.animate().setDuration(80).scaleX(1.0f).scaleY(1.0f).start();
    }
}
