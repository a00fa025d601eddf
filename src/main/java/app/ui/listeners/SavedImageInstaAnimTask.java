package app.ui.listeners;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.appcompat.widget.AppCompatImageView;

import app.shared.view.helpers.ViewOutlines;
import com.lorronex.R;
import com.lorronex.activity.SavedImageActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * Pops in the Instagram share button with the popupshow animation.
 */
public final class SavedImageInstaAnimTask implements Runnable {

    public final SavedImageActivity savedImageActivity;

    public SavedImageInstaAnimTask(SavedImageActivity savedImageActivity) {
        this.savedImageActivity = savedImageActivity;
    }

    @Override
    public final void run() {
        int i = SavedImageActivity.DEFAULT_FLAG;
        SavedImageActivity savedImageActivity = this.savedImageActivity;
        Intrinsics.checkNotNullParameter(savedImageActivity,  "this$0");

        d.b.c.j_2 activity = savedImageActivity.getActivity();
        AppCompatImageView shareInstaButton = (AppCompatImageView) savedImageActivity.findCachedView(R.id.img_shareInsta);

        // The button is shown only while it is GONE (8) or INVISIBLE (4). A visible button is left
        // alone, so the animation never replays.
        if (shareInstaButton.getVisibility() == 8 || shareInstaButton.getVisibility() == 4) {
            ViewOutlines.showView(shareInstaButton, true, true, true);
            Animation animation = AnimationUtils.loadAnimation(activity, R.anim.popupshow);
            ViewOutlines.applyAnimation(shareInstaButton, animation, animation);
        }
    }
}
