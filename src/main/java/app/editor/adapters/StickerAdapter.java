/*
 * Shows sticker thumbnails from a list of DataByCategory.Datum. Each image is loaded with Glide
 * from the item's folder path plus a size folder and the file name. A 128px version is requested
 * as the thumbnail while the 320px version loads, with a placeholder drawable and no disk caching.
 * Each row gets a ThumbItemClickListener holding the holder, this adapter and the position.
 * StickerClickListener is the callback type that takes a position and a StickerHolder.
 */
package app.editor.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lorronex.R;
import com.lorronex.model.DataByCategory;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class StickerAdapter extends RecyclerView.Adapter {

    public StickerClickListener clickListener;
    public final Context context;
    public final ArrayList<DataByCategory.Datum> stickerList;

    public static final class StickerHolder extends RecyclerView.ViewHolder {

        public final AppCompatImageView thumbnail;
        /**
         * Progress bar in the row, exposed on the holder; this adapter never changes its
         * visibility.
         */
        public final ProgressBar progressBar;

        public StickerHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
            AppCompatImageView coloringView = (AppCompatImageView) view.findViewById(R.id.imgStickerThumb);
            this.thumbnail = coloringView;

            RelativeLayout coloringBackground = (RelativeLayout) view.findViewById(R.id.rlStickerThumb);
            ProgressBar pgBar = (ProgressBar) view.findViewById(R.id.progressStickerThumb);
            this.progressBar = pgBar;
        }
    }

    public interface StickerClickListener {
        void onStickerClick(int position, StickerHolder stickerHolder);
    }

    public StickerAdapter(Context context, ArrayList<DataByCategory.Datum> stickerList) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(stickerList, "stickerList");
        this.context = context;
        this.stickerList = stickerList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        View view = LayoutInflater.from(this.context).inflate(R.layout.layout_sticker_subcategory, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(view, "from(context)\n          \u2026bcategory, parent, false)");
        return new StickerHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        StickerHolder stickerHolder = (StickerHolder) viewHolder;
        Intrinsics.checkNotNullParameter(stickerHolder, "holder");
        // Items missing a folder path or file name get no image load; a recycled holder's
        // previous thumbnail is cleared.
        if (!(this.stickerList.get(position).getMainImage() == null || this.stickerList.get(position).getMainImage().getFolderPath() == null || this.stickerList.get(position).getMainImage().getName() == null)) {
            // Folder path "stickers/" with name "star.png" gives "stickers/320px/star.png" for the
            // full image and "stickers/128px/star.png" for the thumbnail. No separator is added,
            // so the folder path must end with one. DiskCacheStrategy.NONE makes Glide skip its
            // disk cache on every load.
            Glide.with(this.context)
                    .load(this.stickerList.get(position).getMainImage().getFolderPath() + "320px/" + this.stickerList.get(position).getMainImage().getName())
                    .thumbnail(Glide.with(this.context)
                    .load(this.stickerList.get(position).getMainImage().getFolderPath() + "128px/" + this.stickerList.get(position).getMainImage().getName()))
                    .placeholder(R.drawable.sticker_placeholder).diskCacheStrategy(DiskCacheStrategy.NONE).into(stickerHolder.thumbnail);
        } else {
            Glide.with(this.context).clear(stickerHolder.thumbnail);
        }

        // The click listener captures the bind position, which becomes stale if items move
        // without a rebind.
        stickerHolder.itemView.setOnClickListener(new ThumbItemClickListener(stickerHolder, this, position));
    }

    @Override
    public int getItemCount() {
        return this.stickerList.size();
    }

    public final void appendStickers(ArrayList<DataByCategory.Datum> arrayList) {
        Intrinsics.checkNotNullParameter(arrayList, "addedList");
        if (this.stickerList.size() <= 0) {
            this.stickerList.clear();
            this.stickerList.addAll(arrayList);
            notifyDataSetChanged();
        }
    }
}
