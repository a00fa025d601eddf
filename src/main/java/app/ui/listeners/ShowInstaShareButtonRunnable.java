/*
 * Makes the button with id share_detail_insta visible, enabled and clickable, then plays the
 * slide-up animation on it; a button that is already visible is left alone.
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
 * Reveals the Instagram share button ({@code img_shareInstaSaved}) with an animation
 * when it is currently gone or invisible.
 *
 * @see SavedImageDetailActivity
 */
public final class ShowInstaShareButtonRunnable implements Runnable {

    private final SavedImageDetailActivity activity;

    public ShowInstaShareButtonRunnable(SavedImageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Context context = activity.getActivity();
        AppCompatImageView imgShareInsta = (AppCompatImageView) activity.findViewCached(R.id.share_detail_insta);
        // The visibility check keeps repeated runs from restarting the animation on a button that
        // is already showing.
        if (imgShareInsta.getVisibility() == View.GONE || imgShareInsta.getVisibility() == View.INVISIBLE) {
            imgShareInsta.setVisibility(View.VISIBLE);
            imgShareInsta.setEnabled(true);
            imgShareInsta.setClickable(true);
            // The animation is loaded from resources on each run, using the context from
            // getActivity().
            Animation animBtnSlideUp = AnimationUtils.loadAnimation(context, R.anim.slide_up_animation);
            imgShareInsta.startAnimation(animBtnSlideUp);
            animBtnSlideUp.start();
        }
    }
}
