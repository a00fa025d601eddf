/*
 * When an animation ends, hides the view and restores its alpha and vertical translation so it can
 * be shown again from a neutral state.
 */
package app.core;

import android.view.View;
import android.view.animation.Animation;

public class ViewHideAnimationListener implements Animation.AnimationListener {

    public final View view;

    public ViewHideAnimationListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Clearing the finished animation first keeps its final transformation from staying
        // applied after the view is hidden.
        this.view.clearAnimation();
        this.view.setVisibility(View.INVISIBLE);
        this.view.setAlpha(1.0F);
        this.view.setTranslationY(0.0F);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
