/*
 * Decodes the editor's image path into its working bitmaps and blurs one of them for the canvas.
 * It then shows the results in the canvas and rounded background views, sets the blur seekbar from
 * the current radius, and hides the progress bar. It writes baseBitmap, blurSourceBitmap,
 * filteredBitmap, displayBitmap and backgroundBitmap on the activity.
 */
package app.ui.listeners;

import android.view.View;
import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.core.BlurUtil;
import app.core.MediaUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.lorronex.R;
import com.lorronex.activity.EditActivity;

import java.util.Objects;

public final class EditImageLoadRunnable implements Runnable {
    public final EditActivity activity;

    public EditImageLoadRunnable(EditActivity editActivity) {
        this.activity = editActivity;
    }

    @Override
    public final void run() {
        EditActivity editActivity = this.activity;
        Objects.requireNonNull(editActivity);
        try {
            int isPathEmpty = 0;
            String imagePath = editActivity.imagePath;
            // With a null or empty path nothing is decoded. Whatever bitmaps the activity already
            // holds are the ones shown.
            if (imagePath == null || imagePath.length() == 0) {
                isPathEmpty = 1;
            }
            if (isPathEmpty == 0) {
                // baseBitmap and blurSourceBitmap refer to the same decoded instance. The display
                // and background bitmaps each get their own separate decode of the file.
                Bitmap loadScaledJpeg = MediaUtils.MediaHelper.loadScaledJpeg(editActivity.imagePath);
                editActivity.baseBitmap = loadScaledJpeg;
                editActivity.blurSourceBitmap = loadScaledJpeg;
                editActivity.filteredBitmap = BlurUtil.blurBitmap(editActivity, loadScaledJpeg, editActivity.blurRadius);
                Bitmap displayCopy = MediaUtils.MediaHelper.loadScaledJpeg(editActivity.imagePath);
                editActivity.displayBitmap = displayCopy;
                Bitmap backgroundCopy = MediaUtils.MediaHelper.loadScaledJpeg(editActivity.imagePath);
                editActivity.backgroundBitmap = backgroundCopy;
            }
            if (editActivity.filteredBitmap != null) {
                ((ImageView) editActivity.findCachedView(R.id.canvasbitmap)).setImageBitmap(editActivity.filteredBitmap);
            }
            if (editActivity.displayBitmap != null) {
                ((RoundedImageView) editActivity.findCachedView(R.id.imgRoundedBg)).setImageBitmap(editActivity.displayBitmap);
            }
            // If displayBitmap is still null here, getWidth throws. The catch below then skips the
            // seekbar and visibility steps.
            Bitmap bitmap = editActivity.displayBitmap;
            int width = bitmap.getWidth();
            Bitmap displayBitmap = editActivity.displayBitmap;
            Bitmap.createBitmap(width, displayBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            // The seekbar position is five times the blur radius, rounded. For example, a radius
            // of 4 gives progress 20.
            float progress = (float) (editActivity.blurRadius * 5);
            ((AppCompatSeekBar) editActivity.findCachedView(R.id.seekbarBlur)).setProgress(Math.round(progress));
            editActivity.findCachedView(R.id.imgRoundedBg).setVisibility(View.VISIBLE);
            editActivity.findCachedView(R.id.canvasbitmap).setVisibility(View.VISIBLE);
        } catch (Exception e) {
            // Errors are only printed, so the editor stays open even if the image could not be
            // loaded.
            e.printStackTrace();
        }
        // This sits outside the try block, so the spinner is hidden whether loading succeeded or
        // failed.
        editActivity.findCachedView(R.id.progressBar1).setVisibility(View.GONE);
    }
}
