/*
 * Finishes a panel switch on the mirror edit screen: when the hide animation of one view ends,
 * that view is set to GONE and the target panel for the stored position is shown.
 */
package app.ui.listeners;

import android.view.View;
import android.view.animation.Animation;

import androidx.recyclerview.widget.RecyclerView;

import com.lorronex.R;
import com.lorronex.activity.MirrorEditActivity;

import kotlin.jvm.internal.Intrinsics;

public final class AnimationEndListener implements Animation.AnimationListener {
    public final View view;
    public final MirrorEditActivity activity;
    public final View targetView;
    public final int position;

    public AnimationEndListener(View view, MirrorEditActivity activity, View targetView, int position) {
        this.view = view;
        this.activity = activity;
        this.targetView = targetView;
        this.position = position;
    }

    @Override // android.view.animation.Animation.AnimationListener
    public void onAnimationEnd(Animation animation) {
        Intrinsics.checkNotNullParameter(animation, "animation");
        // GONE rather than INVISIBLE, so the hidden view stops taking layout space.
        this.view.setVisibility(View.GONE);
        // When the hidden view is the picture list, the layout ratio is reset to 0 before the next
        // panel appears.
        if (Intrinsics.areEqual(this.view, (RecyclerView) this.activity.findCachedView(R.id.recyclerViewPics))) {
            this.activity.applyRatioToLayoutOne(0.0d);
        }
        this.activity.showPanel(this.targetView, this.position);
    }

    @Override // android.view.animation.Animation.AnimationListener
    public void onAnimationRepeat(Animation animation) {
        Intrinsics.checkNotNullParameter(animation, "animation");
    }

    @Override // android.view.animation.Animation.AnimationListener
    public void onAnimationStart(Animation animation) {
        Intrinsics.checkNotNullParameter(animation, "animation");
    }
}
