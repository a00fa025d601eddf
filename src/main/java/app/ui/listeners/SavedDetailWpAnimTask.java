/*
 * Runnable that reveals the share_detail_wp button on the saved image detail screen. A hidden or
 * invisible button becomes visible and enabled, clickable and focusable, then pops in with the
 * popupshow animation.
 */
package app.ui.listeners;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import com.lorronex.R;
import com.lorronex.activity.SavedImageDetailActivity;

import kotlin.jvm.internal.Intrinsics;

public final class SavedDetailWpAnimTask implements Runnable {

    public final SavedImageDetailActivity savedImageDetailActivity;

    public SavedDetailWpAnimTask(SavedImageDetailActivity savedImageDetailActivity) {
        this.savedImageDetailActivity = savedImageDetailActivity;
    }

    @Override
    public final void run() {
        SavedImageDetailActivity savedImageDetailActivity = this.savedImageDetailActivity;
        int i = SavedImageDetailActivity.NO_RESULT_CODE;
        Intrinsics.checkNotNullParameter(savedImageDetailActivity,  "this$0");

        // getActivity() supplies the context that AnimationUtils needs to load the animation
        // resource.
        AppCompatActivity activity = savedImageDetailActivity.getActivity();
        AppCompatImageView shareWpButton = (AppCompatImageView) savedImageDetailActivity.findViewCached(R.id.share_detail_wp);
        // Only GONE or INVISIBLE buttons are changed, so a second run while the button shows has
        // no effect.
        if (shareWpButton.getVisibility() == View.GONE || shareWpButton.getVisibility() == View.INVISIBLE) {
            shareWpButton.setVisibility(View.VISIBLE);
            shareWpButton.setEnabled(true);
            shareWpButton.setClickable(true);
            shareWpButton.setFocusable(true);
            // The animation starts after the button is made visible, so it plays on screen.
            Animation animation = AnimationUtils.loadAnimation(activity, R.anim.popupshow);
            shareWpButton.startAnimation(animation);
        }
    }
}
