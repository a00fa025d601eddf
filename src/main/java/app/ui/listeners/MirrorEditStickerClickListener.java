/*
 * Handles an item selection on the mirror edit screen. It clears the sticker view's export state
 * and hides sticker icons and borders, then picks a path by whether the chosen filter item is
 * paid. Free items, and paid items when stored flag D is set, post a preview task to the pictures
 * list. Other paid items open the pro screen, rate-limited through the shared
 * MediaUtils.lastActionTime.
 */
package app.ui.listeners;

import android.content.Intent;
import android.os.SystemClock;

import androidx.recyclerview.widget.RecyclerView;

import com.lorronex.R;
import com.lorronex.activity.MirrorEditActivity;
import com.lorronex.activity.ProScreenActivity;
import com.lorronex.base.MyApplication;
import com.xiaopo.flying.sticker.StickerView;

import app.core.MediaUtils;
import app.editor.adapters.FilterAdapter;

public final class MirrorEditStickerClickListener implements FilterAdapter.FilterSelectListener {

    public final MirrorEditActivity activity;

    public MirrorEditStickerClickListener(MirrorEditActivity mirrorEditActivity) {
        activity = mirrorEditActivity;
    }

    @Override
    public void onFilterSelected(int position) {

        StickerView stickerView = (StickerView) activity.findCachedView(R.id.stickerView_Editscreen);
        stickerView.exporting = false;
        // invalidate only schedules a redraw, so the icon and border flags set on the next lines
        // still apply to that frame.
        stickerView.invalidate();
        ((StickerView) activity.findCachedView(R.id.stickerView_Editscreen)).showIcons = false;
        ((StickerView) activity.findCachedView(R.id.stickerView_Editscreen)).showBorder = false;

        boolean isPaid = activity.filterItems.get(position).isPaid() == 1;
        if (isPaid) {
            // Posting to the list runs the preview in a later main-thread message, after this
            // selection callback returns.
            if (MyApplication.getInstance().isStoredFlagD()) {
                ((RecyclerView) activity.findCachedView(R.id.recyclerViewPics)).post(new MirrorPreviewTask(activity, position));
            } else {


                int canOpen = 0;
                // Example: last action at 700 ms and now 1000 ms gives 300, which is under 600, so
                // intervalPassed is 0 and nothing opens. At 1300 ms it is 1, and the timestamp
                // moves to 1300.
                int intervalPassed = SystemClock.elapsedRealtime() - MediaUtils.lastActionTime < 600L ? 0 : 1;
                if ((canOpen | intervalPassed) != 0) {
                    MediaUtils.lastActionTime = SystemClock.elapsedRealtime();
                    canOpen = 1;
                }

                if (canOpen != 0) {
                    Intent intent = new Intent(activity, ProScreenActivity.class);
                    intent.putExtra("SCREEN_TYPE", 1);
                    activity.startActivity(intent);
                }
            }
        } else {
            ((RecyclerView) activity.findCachedView(R.id.recyclerViewPics)).post(new MirrorPreviewRetryTask(activity, position));
        }
    }
}
