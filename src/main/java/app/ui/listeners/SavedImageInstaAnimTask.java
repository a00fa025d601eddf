/*
 * Runnable that reveals the imageInsta button on the saved image screen. A gone or invisible
 * button is made visible, enabled, clickable and focusable, then animated in with popupshow.
 */
package app.ui.listeners;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import com.lorronex.R;
import com.lorronex.activity.SavedImageActivity;

import kotlin.jvm.internal.Intrinsics;

public final class SavedImageInstaAnimTask implements Runnable {

    public final SavedImageActivity savedImageActivity;

    public SavedImageInstaAnimTask(SavedImageActivity savedImageActivity) {
        this.savedImageActivity = savedImageActivity;
    }

    @Override
    public final void run() {
        SavedImageActivity savedImageActivity = this.savedImageActivity;
        Intrinsics.checkNotNullParameter(savedImageActivity,  "this$0");

        AppCompatActivity activity = savedImageActivity.getActivity();
        // The button is looked up with findViewById on each run, and the cast requires imageInsta
        // to be an AppCompatImageView.
        AppCompatImageView shareInstaButton = (AppCompatImageView) savedImageActivity.findViewById(R.id.imageInsta);

        // The test covers both hidden states, so an already visible button is not animated again.
        if (shareInstaButton.getVisibility() == View.GONE || shareInstaButton.getVisibility() == View.INVISIBLE) {
            shareInstaButton.setVisibility(View.VISIBLE);
            shareInstaButton.setEnabled(true);
            shareInstaButton.setClickable(true);
            shareInstaButton.setFocusable(true);
            Animation animation = AnimationUtils.loadAnimation(activity, R.anim.popupshow);
            shareInstaButton.startAnimation(animation);
        }
    }
}
