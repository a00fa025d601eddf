/*
 * Makes the button with id share_detail_fb visible, enabled and clickable, then plays the slide-up
 * animation on it; a button that is already visible is left alone.
 */
package app.ui.listeners;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.appcompat.widget.AppCompatImageView;

import com.lorronex.R;
import com.lorronex.activity.SavedImageDetailActivity;

/**
 * Reveals the Facebook share button ({@code img_shareFbSaved}) with an animation
 * when it is currently gone or invisible.
 *
 * @see SavedImageDetailActivity
 */
public final class ShowFbShareButtonRunnable implements Runnable {

    private final SavedImageDetailActivity activity;

    public ShowFbShareButtonRunnable(SavedImageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Context context = activity.getActivity();
        AppCompatImageView imgShareFb = (AppCompatImageView) activity.findViewCached(R.id.share_detail_fb);
        // The visibility check keeps repeated runs from restarting the animation on a button that
        // is already showing.
        if (imgShareFb.getVisibility() == View.GONE || imgShareFb.getVisibility() == View.INVISIBLE) {
            imgShareFb.setVisibility(View.VISIBLE);
            imgShareFb.setEnabled(true);
            imgShareFb.setClickable(true);
            // The animation is loaded from resources on each run, using the context from
            // getActivity().
            Animation animBtnSlideUp = AnimationUtils.loadAnimation(context, R.anim.slide_up_animation);
            imgShareFb.startAnimation(animBtnSlideUp);
            animBtnSlideUp.start();
        }
    }
}
