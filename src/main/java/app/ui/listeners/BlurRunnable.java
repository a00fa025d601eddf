/*
 * Starts a background blur for the filter item at a given position in the editor, choosing the
 * task from the activity's tool flags at the moment it runs. Each task gets the item's filter name
 * in lower case as its key, the rounded background view, the canvas view and the current
 * backgroundBitmap. With the filter tool open, a BlurSelectTask also receives baseBitmap and true.
 * With neither tool open, it receives sourceBitmap and false. All bitmaps and flags are read from
 * the activity when run, not when the runnable is built.
 */
package app.ui.listeners;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.lorronex.R;
import com.lorronex.activity.EditActivity;

public final class BlurRunnable implements Runnable {
    public final EditActivity activity;
    /**
     * Index into the activity's filterItems, fixed at construction and only read when run.
     */
    public final int position;

    public BlurRunnable(EditActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public final void run() {
        EditActivity editActivity = this.activity;
        int position = this.position;

        // isBlurToolOpen takes priority over isFilterToolOpen. Only a background bitmap is needed here, and a
        // null one starts no task.
        if (editActivity.isBlurToolOpen) {
            if (editActivity.backgroundBitmap != null) {
                // Only the case of the name changes, so a name "Soft" becomes the key "soft".
                String key = editActivity.filterItems.get(position).getFilterName().toLowerCase();

                RoundedImageView roundedimageview = (RoundedImageView) editActivity.findCachedView(R.id.imgRoundedBg);
                ImageView imageview = (ImageView) editActivity.findCachedView(R.id.canvasbitmap);

                Bitmap bitmap = editActivity.backgroundBitmap;

                editActivity.new BlurTask(key, position, roundedimageview, imageview, bitmap, false).execute(new Void[0]);
            }
            // Returning here keeps a missing background bitmap from falling through to the
            // filter-tool branches.
            return;
        }

        if (editActivity.isFilterToolOpen) {
            if (editActivity.backgroundBitmap != null && editActivity.baseBitmap != null) {
                String key = editActivity.filterItems.get(position).getFilterName().toLowerCase();

                RoundedImageView roundedimageview = (RoundedImageView) editActivity.findCachedView(R.id.imgRoundedBg);
                ImageView imageview = (ImageView) editActivity.findCachedView(R.id.canvasbitmap);

                Bitmap bitmap = editActivity.backgroundBitmap;

                Bitmap baseBitmap = editActivity.baseBitmap;

                editActivity.new BlurSelectTask(key, position, roundedimageview, imageview, bitmap, baseBitmap, true).execute(new Void[0]);
            }
        } else {
            // If either bitmap is missing, the run ends without starting a task.
            if (editActivity.backgroundBitmap == null || editActivity.sourceBitmap == null) return;

            String key = editActivity.filterItems.get(position).getFilterName().toLowerCase();

            RoundedImageView roundedimageview = (RoundedImageView) editActivity.findCachedView(R.id.imgRoundedBg);
            ImageView imageview = (ImageView) editActivity.findCachedView(R.id.canvasbitmap);

            Bitmap bitmap = editActivity.backgroundBitmap;

            Bitmap sourceBitmap = editActivity.sourceBitmap;

            editActivity.new BlurSelectTask(key, position, roundedimageview, imageview, bitmap, sourceBitmap, false).execute(new Void[0]);
        }
    }
}
