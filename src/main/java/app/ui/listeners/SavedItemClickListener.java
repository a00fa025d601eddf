/*
 * Handles taps on the saved-images list of the collection screen. While items are selected, a tap
 * toggles that item. Otherwise it opens the detail screen for the image at that position,
 * throttled by the shared 600 ms click timer.
 */
package app.ui.listeners;

import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.AdapterView;

import com.lorronex.activity.MyCollectionActivity;
import com.lorronex.activity.SavedImageDetailActivity;

import app.editor.adapters.UserFileAdapter;
import app.core.MediaUtils;
import kotlin.jvm.internal.Intrinsics;

public final class SavedItemClickListener implements AdapterView.OnItemClickListener {
    public final MyCollectionActivity activity;

    public SavedItemClickListener(MyCollectionActivity activity) {
        this.activity = activity;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        MyCollectionActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        UserFileAdapter adapter = activity.adapterSaved;
        // adapterSaved is a late-initialised property, so a tap before it is set throws instead of
        // continuing with null.
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapterSaved");
            throw null;
        }
        // While items are selected, a click changes the selection instead of opening the image
        if (adapter.getSelectedCount() > 0) {
            activity.toggleSelection(position);
        } else {
            int canClick;
            // Uses the same 600 ms rule with the shared MediaUtils.lastClickTime, so a recent
            // accepted tap on another screen can block this one.
            if (SystemClock.elapsedRealtime() - MediaUtils.lastClickTime >= 600L) {
                MediaUtils.lastClickTime = SystemClock.elapsedRealtime();
                canClick = 1;
            } else {
                canClick = 0;
            }
            if (canClick != 0) {
                // The detail screen gets both the image path and the position, which indexes
                // activity.images.
                activity.startActivity(new Intent(activity, SavedImageDetailActivity.class)
                        .putExtra("savedPath", activity.images.get(position).getImgPath()).putExtra("selectedPosition", position));
            }
        }
    }
}
