/*
 * Picks and starts a blur task for the filter item at position each time it runs, checking the
 * blur tool first, then the filter tool, then the default case. Every branch keys the task by the
 * lower-cased filter name and passes the rounded background view, the canvas view and
 * backgroundBitmap. The filter-tool branch adds baseBitmap with true, and the default branch adds
 * sourceBitmap with false. Flags and bitmaps come from the activity at run time, so changes made
 * after construction are seen.
 */
package app.ui.listeners;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.lorronex.R;
import com.lorronex.activity.EditActivity;

public final class BlurSelectRunnable implements Runnable {
    public final EditActivity activity;
    /**
     * Position in the activity's filterItems, captured once at construction.
     */
    public final int position;

    public BlurSelectRunnable(EditActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public final void run() {
        EditActivity editActivity = this.activity;
        int position = this.position;

        // isBlurToolOpen is checked first. In that case only backgroundBitmap is required, and the task
        // receives false.
        if (editActivity.isBlurToolOpen) {
            if (editActivity.backgroundBitmap != null) {
                // A filter named "Warm" gives the key "warm".
                String key = editActivity.filterItems.get(position).getFilterName().toLowerCase();

                RoundedImageView roundedimageview = (RoundedImageView) editActivity.findCachedView(R.id.imgRoundedBg);
                ImageView imageview = (ImageView) editActivity.findCachedView(R.id.canvasbitmap);

                Bitmap bitmap = editActivity.backgroundBitmap;

                editActivity.new BlurTask(key, position, roundedimageview, imageview, bitmap, false).execute(new Void[0]);
            }
            // Ends the run even when no task was started, so the filter branches are never reached
            // while the blur tool is open.
            return;
        }

        if (editActivity.isFilterToolOpen) {
            if (editActivity.baseBitmap != null && editActivity.backgroundBitmap != null) {
                String key = editActivity.filterItems.get(position).getFilterName().toLowerCase();

                RoundedImageView roundedimageview = (RoundedImageView) editActivity.findCachedView(R.id.imgRoundedBg);
                ImageView imageview = (ImageView) editActivity.findCachedView(R.id.canvasbitmap);

                Bitmap bitmap = editActivity.backgroundBitmap;

                Bitmap baseBitmap = editActivity.baseBitmap;

                editActivity.new BlurSelectTask(key, position, roundedimageview, imageview, bitmap, baseBitmap, true).execute(new Void[0]);
            }
        } else {
            // Missing either bitmap stops the default branch before any view lookup.
            if (editActivity.sourceBitmap == null || editActivity.backgroundBitmap == null) return;

            String key = editActivity.filterItems.get(position).getFilterName().toLowerCase();

            RoundedImageView roundedimageview = (RoundedImageView) editActivity.findCachedView(R.id.imgRoundedBg);
            ImageView imageview = (ImageView) editActivity.findCachedView(R.id.canvasbitmap);

            Bitmap bitmap = editActivity.backgroundBitmap;

            Bitmap sourceBitmap = editActivity.sourceBitmap;

            editActivity.new BlurSelectTask(key, position, roundedimageview, imageview, bitmap, sourceBitmap, false).execute(new Void[0]);
        }
    }
}
