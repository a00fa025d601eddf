/*
 * Handles the image adapter's callbacks for ImageGridFragment and reaches all views and state
 * through the host MediaActivity. A single pick ends the activity with that image as its result. A
 * selection change updates the done button and the selected-count label.
 */
package gallery.picker;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import gallery.listener.ImageSelectListener;

import com.lorronex.gallerymodule.MediaActivity;
import com.lorronex.gallerymodule.R;
import com.lorronex.gallerymodule.model.ImageItem;

import java.util.ArrayList;

public final class ImageSelectHandler implements ImageSelectListener {
    public final ImageGridFragment fragment;

    public ImageSelectHandler(ImageGridFragment imageGridFragment) {
        this.fragment = imageGridFragment;
    }

    @Override
    public void onImagePicked(ImageItem imageItem) {
        try {
            // Wraps the one item in an ArrayList under the "paths" extra and finishes with
            // RESULT_OK, so the caller receives a list even for a single image.
            Activity context = (MediaActivity) this.fragment.getHostActivity();
            ImageItem[] elements = {imageItem};
            ArrayList images = new ArrayList(java.util.Arrays.asList(elements));
            Intent resultIntent = new Intent();
            resultIntent.putExtra("paths", images);
            context.setResult(Activity.RESULT_OK, resultIntent);
            context.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSelectionChanged(ArrayList<ImageItem> selectedImages) {
        try {
            // Done is visible only while selectedImages is non-empty. The label counts
            // MediaActivity.items, not selectedImages: with 2 items and maxSize 5 it reads "
            // (2/5)", and it is blank when maxSize is 1 or less.
            if (((AppCompatTextView) ((MediaActivity) this.fragment.getHostActivity()).findCachedView(R.id.doneButton)) != null) {
                View doneView = (AppCompatTextView) ((MediaActivity) this.fragment.getHostActivity()).findCachedView(R.id.doneButton);
                doneView.setVisibility(selectedImages.size() > 0 ? View.VISIBLE : View.GONE);
            }
            ((AppCompatTextView) ((MediaActivity) this.fragment.getHostActivity()).findCachedView(R.id.tvSelected)).setText(((MediaActivity) this.fragment.getHostActivity()).maxSize > 1 ? " (" + ((MediaActivity) this.fragment.getHostActivity()).items.size() + "/" + ((MediaActivity) this.fragment.getHostActivity()).maxSize + ")" : "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
