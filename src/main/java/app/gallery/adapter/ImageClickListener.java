/*
 * Handles a tap on an image row. In selection mode it toggles the item in the MediaActivity's
 * items list: a selected item is removed, and an unselected one is added unless the list already
 * holds maxSelectCount items. After either change it notifies the adapter and broadcasts
 * ACTION_UPDATE_FOLDER_COUNT with the item's bucket id and whether it was added. It then passes
 * the whole list to the selection listener. Outside selection mode it reports the single item
 * through onImagePicked.
 */
package app.gallery.adapter;

import android.content.Intent;
import android.view.View;

import com.lorronex.gallerymodule.MediaActivity;
import com.lorronex.gallerymodule.model.ImageItem;

import app.core.AppConstants;

import gallery.listener.ImageSelectListener;

import kotlin.jvm.internal.Intrinsics;

import java.util.Objects;

public final class ImageClickListener implements View.OnClickListener {
    public final app.gallery.adapter.ImageAdapter adapter;
    public final ImageItem imageItem;
    public final int position;

    public ImageClickListener(app.gallery.adapter.ImageAdapter imageAdapter, ImageItem imageItem, int position) {
        this.adapter = imageAdapter;
        this.imageItem = imageItem;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        ImageAdapter imageAdapter = this.adapter;
        ImageItem imageItem = this.imageItem;
        int position = this.position;
        Intrinsics.checkNotNullParameter(imageAdapter, "this$0");
        Intrinsics.checkNotNullParameter(imageItem, "$imageItem");
        if (imageAdapter.selectionMode) {
            int indexOfItem = ((MediaActivity) imageAdapter.context).indexOfItem(imageItem);
            if (indexOfItem != -1) {
                MediaActivity mediaActivity = (MediaActivity) imageAdapter.context;
                Objects.requireNonNull(mediaActivity);
                try {
                    // Removing shifts every later item down one place, which changes their order
                    // numbers too; the full notifyDataSetChanged after the single-row update is
                    // what redraws them.
                    mediaActivity.items.remove(indexOfItem);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ImageAdapter.ClearSelectionPayload clearSelectionPayload = new ImageAdapter.ClearSelectionPayload();
                imageAdapter.notifyItemRangeChanged(position, 1, clearSelectionPayload);
                imageAdapter.notifyDataSetChanged();
                Intent intent = new Intent();
                intent.setAction(AppConstants.ACTION_UPDATE_FOLDER_COUNT);
                // The add flag is false here and true on the adding path, so a receiver can move
                // that bucket's selected count by one either way.
                intent.putExtra("bucketId", imageItem.getBucketId());
                intent.putExtra("add", false);
                imageAdapter.context.sendBroadcast(intent);
            } else if (((MediaActivity) imageAdapter.context).items.size() >= imageAdapter.maxSelectCount) {
                return;
            } else {
                MediaActivity mediaActivity = (MediaActivity) imageAdapter.context;
                Objects.requireNonNull(mediaActivity);
                Intrinsics.checkNotNullParameter(imageItem, "imageItem");
                try {
                    // Appending puts the new item last, so its order number equals the list size
                    // after adding.
                    mediaActivity.items.add(imageItem);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ImageAdapter.SelectionPayload selectionPayload = new ImageAdapter.SelectionPayload();
                // Adding changes no other item's number, so a single-row payload update is enough.
                imageAdapter.notifyItemRangeChanged(position, 1, selectionPayload);
                Intent intent = new Intent();
                intent.setAction(AppConstants.ACTION_UPDATE_FOLDER_COUNT);
                intent.putExtra("bucketId", imageItem.getBucketId());
                intent.putExtra("add", true);
                imageAdapter.context.sendBroadcast(intent);
            }
            ImageSelectListener imageSelectListener = imageAdapter.selectionListener;
            if (imageSelectListener != null) {
                Intrinsics.checkNotNull(imageSelectListener);
                // The listener gets the activity's list itself, not a copy.
                imageSelectListener.onSelectionChanged(((MediaActivity) imageAdapter.context).items);
            }
        } else {
            ImageSelectListener imageSelectListener = imageAdapter.selectionListener;
            if (imageSelectListener != null) {
                Intrinsics.checkNotNull(imageSelectListener);
                imageSelectListener.onImagePicked(imageItem);
            }
        }
    }
}
