/*
 * Callback contract for image picking: one method receives a single picked image, the other the
 * full selection list after each change.
 */
package gallery.listener;

import com.lorronex.gallerymodule.model.ImageItem;

import java.util.ArrayList;

public interface ImageSelectListener {
    void onImagePicked(ImageItem imageItem);
    void onSelectionChanged(ArrayList<ImageItem> selectedImages);
}
