/*
 * Forwards a view click to the collection activity's back-press dispatcher, so tapping the view
 * follows the same path as a system back press.
 */
package app.ui.listeners;

import android.view.View;

import com.lorronex.activity.MyCollectionActivity;

import kotlin.jvm.internal.Intrinsics;

public final class BackPressClickListener implements View.OnClickListener {
    public final MyCollectionActivity activity;

    public BackPressClickListener(MyCollectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        activity.getOnBackPressedDispatcher().onBackPressed();
    }
}
