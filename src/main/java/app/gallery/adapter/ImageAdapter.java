/*
 * Shows image items in a RecyclerView and lets the user pick one image or build a numbered,
 * bounded selection. The selection lives in the hosting MediaActivity, which the stored context
 * must be. Binding asks the activity for each item's index to decide the orange overlay and the
 * order number, which is that index plus one. Taps go through ImageClickListener, which changes
 * the activity's list and then calls notifyItemRangeChanged with a SelectionPayload or
 * ClearSelectionPayload marker. The payload overload of onBindViewHolder can then redraw just the
 * overlay and number without reloading the image, and any other payload falls back to a full bind.
 */
package app.gallery.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.lorronex.gallerymodule.MediaActivity;
import com.lorronex.gallerymodule.R;
import com.lorronex.gallerymodule.model.ImageItem;

import gallery.listener.ImageSelectListener;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Cast to MediaActivity during binding and clicks, so any other Context makes those casts
     * throw.
     */
    public Context context;
    public ArrayList<ImageItem> images = new ArrayList<>();
    /**
     * When false, a tap reports a single picked image instead of toggling selection, and no
     * overlay or number is shown.
     */
    public boolean selectionMode;
    /**
     * Not set by the constructor, so it stays null until assigned; clicks then change the
     * selection without telling anyone.
     */
    public ImageSelectListener selectionListener;
    /**
     * Cap on the activity's selected list: ImageClickListener ignores new selections once the list
     * already holds this many.
     */
    public int maxSelectCount = 1;

    /**
     * Marker payload whose type alone tells the payload bind to redraw selection state from the
     * activity's list.
     */
    public static final class SelectionPayload {
        public SelectionPayload() {
        }
    }

    /**
     * Marker payload telling the payload bind to remove the overlay and hide the number.
     */
    public static final class ClearSelectionPayload {
        public ClearSelectionPayload() {
        }
    }

    public ImageAdapter(Context context, ArrayList<ImageItem> imagesList, boolean selectionMode, int maxSelectCount) {
        super();
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(imagesList, "imagesList");

        this.context = context;
        this.images = imagesList;
        this.selectionMode = selectionMode;
        this.maxSelectCount = maxSelectCount;
    }

    @Override
    public int getItemCount() {
        return this.images.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        try {
            ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
            Object object = this.images.get(position);
            Intrinsics.checkNotNullExpressionValue(object, "imagesList[position]");
            ImageItem imageItem = (ImageItem) object;
            // The code treats -1 as not selected and any other value as the item's place in the
            // selection order.
            int indexOfItem = ((MediaActivity) this.context).indexOfItem(imageItem);
            boolean selected = (this.selectionMode && indexOfItem != -1);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imageItem.getPath(), options);
            File file = new File(imageItem.getPath());
            long length = file.length();

            // Loads straight from the file path, centre-cropped, with a quarter-size thumbnail
            // shown first.
            RequestBuilder<Drawable> requestBuilder = Glide.with(this.context).load(imageItem.getPath()).thumbnail(0.25f)
                    .apply(new RequestOptions().centerCrop());
            DrawableTransitionOptions transition = new DrawableTransitionOptions();
            transition.crossFade(new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(false));

            requestBuilder.transition(transition).into((AppCompatImageView) imageViewHolder.itemView.findViewById(R.id.imageViewImageItem));
            AppCompatImageView appCompatImageView = (AppCompatImageView) imageViewHolder.itemView.findViewById(R.id.imageViewImageItem);
            Intrinsics.checkNotNullExpressionValue(appCompatImageView, "itemViewHolder.itemView.imageViewImageItem");
            // The overlay is set as the image view's foreground, so it draws over whatever Glide
            // puts in the view.
            updateSelectionOverlay(appCompatImageView, selected);
            ((AppCompatTextView) imageViewHolder.itemView.findViewById(R.id.textViewOrderNumber)).setVisibility((selected && this.selectionMode) ? View.VISIBLE : View.GONE);
            // 0 is View.VISIBLE, so the text is only set when the number shows. Example: the third
            // selected item has index 2 and shows 3.
            if (((AppCompatTextView) imageViewHolder.itemView.findViewById(R.id.textViewOrderNumber)).getVisibility() == 0) {
                ((AppCompatTextView) imageViewHolder.itemView.findViewById(R.id.textViewOrderNumber)).setText(String.valueOf(indexOfItem + 1));
            }
            // A new listener is made on every bind and captures this item and position.
            imageViewHolder.itemView.setOnClickListener(new ImageClickListener(this, imageItem, position));
        } catch (Exception e) {
            // Bind failures, such as a context that is not a MediaActivity, are only printed.
            e.printStackTrace();
        }

    }

    /**
     * RecyclerView passes the payloads gathered for this position since its last bind. An empty
     * list means a full bind. SelectionPayload takes precedence over ClearSelectionPayload if both
     * are present, and a list with neither also gets a full bind.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(payloads, "payloads");
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
            return;
        }
        boolean hasSelectionPayload = false;
        int clearFound = 0;

        if (!payloads.isEmpty()) {
            Iterator<Object> iterator = payloads.iterator();
            while (iterator.hasNext()) {
                if (iterator.next() instanceof SelectionPayload) {
                    hasSelectionPayload = true;
                    break;
                }
            }
        }
        if (hasSelectionPayload) {
            ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
            // Outside selection mode, a selection payload still hides the number and removes the
            // overlay.
            if (this.selectionMode) {
                Object object = this.images.get(position);
                Intrinsics.checkNotNullExpressionValue(object, "imagesList[position]");
                ImageItem imageItem = (ImageItem) object;

                int indexOfItem = ((MediaActivity) this.context).indexOfItem(imageItem);
                // Example: if the item is second in the activity's list, indexOfItem is 1 and the
                // label reads 2.
                if (indexOfItem != -1) {

                    ((AppCompatTextView) imageViewHolder.itemView.findViewById(R.id.textViewOrderNumber)).setText(String.valueOf(indexOfItem + 1));
                    ((AppCompatTextView) imageViewHolder.itemView.findViewById(R.id.textViewOrderNumber)).setVisibility(View.VISIBLE);
                    AppCompatImageView appCompatImageView = (AppCompatImageView) imageViewHolder.itemView.findViewById(R.id.imageViewImageItem);
                    Intrinsics.checkNotNullExpressionValue(appCompatImageView, "itemViewHolder.itemView.imageViewImageItem");
                    updateSelectionOverlay(appCompatImageView, true);
                } else {
                    ((AppCompatTextView) imageViewHolder.itemView.findViewById(R.id.textViewOrderNumber)).setVisibility(View.GONE);
                    AppCompatImageView appCompatImageView = (AppCompatImageView) imageViewHolder.itemView.findViewById(R.id.imageViewImageItem);
                    Intrinsics.checkNotNullExpressionValue(appCompatImageView, "itemViewHolder.itemView.imageViewImageItem");
                    updateSelectionOverlay(appCompatImageView, false);
                }
            } else {
                ((AppCompatTextView) imageViewHolder.itemView.findViewById(R.id.textViewOrderNumber)).setVisibility(View.GONE);
                AppCompatImageView appCompatImageView = (AppCompatImageView) imageViewHolder.itemView.findViewById(R.id.imageViewImageItem);
                Intrinsics.checkNotNullExpressionValue(appCompatImageView, "itemViewHolder.itemView.imageViewImageItem");
                updateSelectionOverlay(appCompatImageView, false);
            }
        } else {


            if (!payloads.isEmpty()) {
                for (Object object : payloads) {
                    if (object instanceof ClearSelectionPayload) {
                        clearFound = 1;
                        break;
                    }
                }
            }

            // Clearing hides the number only in selection mode but removes the overlay in both
            // modes.
            if (clearFound != 0) {
                ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
                if (this.selectionMode) {
                    ((AppCompatTextView) imageViewHolder.itemView.findViewById(R.id.textViewOrderNumber)).setVisibility(View.GONE);
                }
                AppCompatImageView appCompatImageView = (AppCompatImageView) imageViewHolder.itemView.findViewById(R.id.imageViewImageItem);
                Intrinsics.checkNotNullExpressionValue(appCompatImageView, "itemViewHolder.itemView.imageViewImageItem");

                updateSelectionOverlay(appCompatImageView, false);
            } else {
                // Unrecognised payloads get a full bind, which reloads the image through Glide.
                onBindViewHolder(holder, position);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // Inflates with the stored context rather than the parent's, so the row takes that
        // context's theme.
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_media_image, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "from(context).inflate(R.\u2026dia_image, parent, false)");
        return new ImageViewHolder(view);
    }

    /**
     * On API 23 and higher, sets a solid dark_orange ColorDrawable as the foreground when selected
     * and clears it otherwise. Below 23 it does nothing, because View.setForeground needs API 23,
     * so older devices show no overlay.
     */
    public final void updateSelectionOverlay(View view, boolean selected) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Drawable drawable;
            if (selected) {
                drawable = new ColorDrawable(ContextCompat.getColor(this.context, R.color.dark_orange));
            } else {
                drawable = null;
            }
            view.setForeground(drawable);
        }
    }

    /**
     * Holds only the row view; its children are looked up by id on each bind.
     */
    public final class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(ImageAdapter.this, "this$0");
            Intrinsics.checkNotNullParameter(view, "itemView");

        }
    }

}
