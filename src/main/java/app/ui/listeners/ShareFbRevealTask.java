/*
 * A Runnable that reveals the imageFb view on the saved-image screen. When that view is gone or
 * invisible, it is made visible, activated and focusable, then animated with the popup-show
 * animation loaded through the host activity. A view that is already visible is not touched, so
 * only the first run after it was hidden animates it.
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

public final class ShareFbRevealTask implements Runnable {
    public final SavedImageActivity activity;

    public ShareFbRevealTask(SavedImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        SavedImageActivity savedActivity = activity;
        Intrinsics.checkNotNullParameter(savedActivity, "this$0");
        AppCompatActivity hostActivity = savedActivity.getActivity();
        AppCompatImageView shareView = (AppCompatImageView) savedActivity.findViewById(R.id.imageFb);
        if (shareView.getVisibility() == View.GONE || shareView.getVisibility() == View.INVISIBLE) {
            shareView.setVisibility(View.VISIBLE);
            shareView.setActivated(true);
            shareView.setFocusable(true);
            shareView.setFocusableInTouchMode(true);
            Animation animation = AnimationUtils.loadAnimation(hostActivity, R.anim.popupshow);
            shareView.startAnimation(animation);
            shareView.startAnimation(animation);
        }
    }
}
