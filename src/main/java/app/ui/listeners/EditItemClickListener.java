package app.ui.listeners;

import android.content.Intent;
import android.os.SystemClock;

import androidx.recyclerview.widget.RecyclerView;

import app.editor.adapters.FilterAdapter;
import app.core.MediaUtils;

import com.lorronex.R;
import com.lorronex.activity.EditActivity;
import com.lorronex.activity.ProScreenActivity;
import com.lorronex.base.MyApplication;
import com.xiaopo.flying.sticker.StickerView;

/**
 * Handles item selection in the edit screen. Free items are applied right away; paid items
 * are applied only when {@link MyApplication#isStoredFlagD()} is set, otherwise the Pro
 * screen is opened.
 *
 * @see EditActivity
 * @see BlurSelectRunnable
 * @see BlurRunnable
 */
public final class EditItemClickListener implements FilterAdapter.FilterSelectListener {

    /**
     * The blur runnables are posted to rclBlurBg, so they run after the current layout pass.
     */
    private final EditActivity activity;

    public EditItemClickListener(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFilterSelected(int selectedIndex) {
        // Nothing happens unless the rounded background view exists; the sticker flags are cleared
        // and the view redrawn before any blur is chosen.
        if (activity.findCachedView(R.id.imgRoundedBg) != null) {
            ((StickerView) activity.findCachedView(R.id.stickerView)).exporting = false;
            ((StickerView) activity.findCachedView(R.id.stickerView)).invalidate();
            ((StickerView) activity.findCachedView(R.id.stickerView)).showIcons = false;
            ((StickerView) activity.findCachedView(R.id.stickerView)).showBorder = false;

            // An item counts as paid only when isPaid() returns exactly 1; any other value takes
            // the free path.
            if (activity.filterItems.get(selectedIndex).isPaid() == 1) {
                if (MyApplication.getInstance().isStoredFlagD()) {
                    ((RecyclerView) activity.findCachedView(R.id.rclBlurBg)).post(
                            new BlurSelectRunnable(activity, selectedIndex));
                } else {
                    // 600 ms guard against repeated clicks
                    boolean passesThrottle = false;
                    // MediaUtils.lastClickTime is shared by every throttled click, so a tap
                    // elsewhere within 600 ms also blocks opening the Pro screen.
                    if (SystemClock.elapsedRealtime() - MediaUtils.lastClickTime >= 600L) {
                        MediaUtils.lastClickTime = SystemClock.elapsedRealtime();
                        passesThrottle = true;
                    }
                    if (passesThrottle) {
                        Intent intent = new Intent(activity, ProScreenActivity.class);
                        // SCREEN_TYPE 1 is passed to the Pro screen as it stands.
                        intent.putExtra("SCREEN_TYPE", 1);
                        activity.startActivity(intent);
                    }
                }
            } else {
                ((RecyclerView) activity.findCachedView(R.id.rclBlurBg)).post(
                        new BlurRunnable(activity, selectedIndex));
            }
        }
    }
}
