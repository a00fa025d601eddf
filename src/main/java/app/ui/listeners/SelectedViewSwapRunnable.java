/*
 * Starts a swap between two views on the mirror edit screen. It loads the fade_out animation with
 * the application context and attaches an AnimationEndListener that carries the view to hide, the
 * activity, the view to show and the position. It then starts the fade on the view being hidden.
 * Whatever happens after the fade is left to that listener.
 */
package app.ui.listeners;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.lorronex.R;
import com.lorronex.activity.MirrorEditActivity;

import kotlin.jvm.internal.Intrinsics;

public final class SelectedViewSwapRunnable implements Runnable {
    public final MirrorEditActivity activity;
    public final View showSelectedView;
    public final View hideSelectedView;
    public final int position;

    public SelectedViewSwapRunnable(MirrorEditActivity activity, View hideSelectedView, View showSelectedView, int position) {
        this.activity = activity;
        this.hideSelectedView = hideSelectedView;
        this.showSelectedView = showSelectedView;
        this.position = position;
    }

    @Override
    public final void run() {
        MirrorEditActivity activity = this.activity;
        View hideSelectedView = this.hideSelectedView;
        View showSelectedView = this.showSelectedView;
        int position = this.position;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Intrinsics.checkNotNullParameter(hideSelectedView, "$hideSelectedView");
        Intrinsics.checkNotNullParameter(showSelectedView, "$showSelectedView");
        Animation fadeOutAnimation = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.fade_out);
        Intrinsics.checkNotNullExpressionValue(fadeOutAnimation, "loadAnimation(\n         …                        )");
        // The listener is attached before startAnimation, so the fade cannot begin without it.
        fadeOutAnimation.setAnimationListener(new AnimationEndListener(hideSelectedView, activity, showSelectedView, position));
        hideSelectedView.startAnimation(fadeOutAnimation);
    }
}
