/*
 * Runnable that reveals the share_detail_ig button on the saved image detail screen. If the button
 * is gone or invisible, it becomes visible, enabled, clickable and focusable, and plays the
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

public final class SavedDetailAllAnimTask implements Runnable {

    public final SavedImageDetailActivity savedImageDetailActivity;

    public SavedDetailAllAnimTask(SavedImageDetailActivity savedImageDetailActivity) {
        this.savedImageDetailActivity = savedImageDetailActivity;
    }

    @Override
    public final void run() {
        SavedImageDetailActivity savedImageDetailActivity = this.savedImageDetailActivity;
        int i = SavedImageDetailActivity.NO_RESULT_CODE;
        Intrinsics.checkNotNullParameter(savedImageDetailActivity,  "this$0");

        // The activity from getActivity() serves as the context for loading the animation.
        AppCompatActivity activity = savedImageDetailActivity.getActivity();
        AppCompatImageView shareAllButton = (AppCompatImageView) savedImageDetailActivity.findViewCached(R.id.share_detail_ig);
        // A button that is already visible is left alone, so running the task again does not
        // replay the animation.
        if (shareAllButton.getVisibility() == View.GONE || shareAllButton.getVisibility() == View.INVISIBLE) {
            shareAllButton.setVisibility(View.VISIBLE);
            shareAllButton.setEnabled(true);
            shareAllButton.setClickable(true);
            shareAllButton.setFocusable(true);
            // popupshow is loaded on each reveal and played on the button that was just made
            // visible.
            Animation animation = AnimationUtils.loadAnimation(activity, R.anim.popupshow);
            shareAllButton.startAnimation(animation);
        }
    }
}
