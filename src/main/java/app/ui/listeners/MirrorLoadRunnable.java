/*
 * Prepares the mirror editor. It loads the image at imagePath into both sourceBitmap and
 * previewBitmap, then sets the text size seek bar from defaultTextSize. It opens the mirror modes
 * with layout 0 when selectedFunction contains "1". An exception at any step skips the rest of the
 * try block and is only printed. The loader is hidden afterwards either way.
 */
package app.ui.listeners;

import android.view.View;
import android.graphics.Bitmap;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lorronex.R;
import com.lorronex.activity.MirrorEditActivity;

import app.core.AppConstants;
import app.core.MediaUtils;
import kotlin.math.MathKt;
import kotlin.text.StringsKt;

public final class MirrorLoadRunnable implements Runnable {
    public final MirrorEditActivity activity;

    public MirrorLoadRunnable(MirrorEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        MirrorEditActivity mirrorActivity = this.activity;

        try {
            String imagePath = mirrorActivity.imagePath;
            // A null or empty path skips both loads and leaves the earlier bitmaps in place.
            if (imagePath != null && imagePath.length() != 0) {
                Bitmap sourceBitmap = MediaUtils.MediaHelper.loadScaledJpeg(mirrorActivity.imagePath);
                mirrorActivity.sourceBitmap = sourceBitmap;
                Bitmap previewBitmap = MediaUtils.MediaHelper.loadScaledJpeg(mirrorActivity.imagePath);
                mirrorActivity.previewBitmap = previewBitmap;
            }

            // The progress is defaultTextSize times 5, so 4.3 gives 21.5, which rounds to 22.
            float progress = mirrorActivity.defaultTextSize * 5;
            ((AppCompatSeekBar) mirrorActivity.findCachedView(R.id.seekbarTextSize)).setProgress(MathKt.roundToInt(progress));

            // This is a case-sensitive substring test, so "1", "10" and "21" all match.
            if (StringsKt.contains(mirrorActivity.selectedFunction, "1", false)) {
                mirrorActivity.findCachedView(R.id.clMirrorModes).setVisibility(View.VISIBLE);
                mirrorActivity.applyLayout(0, AppConstants.SPAN_COUNT);
            }

        } catch (Exception exception) {
            exception.printStackTrace();
        }

        mirrorActivity.findCachedView(R.id.loaderLayout).setVisibility(View.GONE);
    }
}
