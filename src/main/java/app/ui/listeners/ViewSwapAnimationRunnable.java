/*
 * When run, slides one view out with the slide_out_top animation. The view to show next and the
 * selected index are handed to a HideAnimationListener, which reacts when that animation finishes.
 */
package app.ui.listeners;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.lorronex.R;
import com.lorronex.activity.EditActivity;

public final class ViewSwapAnimationRunnable implements Runnable {
    public final EditActivity activity;
    public final View hideSelectedView;
    public final View showSelectedView;
    public final int selectedIndex;

    public ViewSwapAnimationRunnable(EditActivity editActivity, View hideSelectedView, View showSelectedView, int selectedIndex) {
        this.activity = editActivity;
        this.hideSelectedView = hideSelectedView;
        this.showSelectedView = showSelectedView;
        this.selectedIndex = selectedIndex;
    }

    @Override
    public final void run() {
        EditActivity editActivity = this.activity;
        View hideView = this.hideSelectedView;
        View showView = this.showSelectedView;
        int index = this.selectedIndex;
        Animation loadAnimation = AnimationUtils.loadAnimation(editActivity.getApplicationContext(), R.anim.slide_out_top);
        // The listener is attached before the animation starts, so it receives the animation's
        // start and end callbacks.
        loadAnimation.setAnimationListener(new HideAnimationListener(hideView, editActivity, showView, index));
        // The animation runs on hideView only. Nothing in this class changes showView directly.
        hideView.startAnimation(loadAnimation);
    }
}
