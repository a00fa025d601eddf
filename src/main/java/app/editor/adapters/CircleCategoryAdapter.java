/*
 * Shows category items as circular images in a RecyclerView and marks one of them as selected.
 * Each bound row loads its image through Glide from the item's folder path. It shows or hides two
 * check icons by comparing the row position with selectedPosition, and gets a fresh
 * CircleCategoryClickListener built from the holder, this adapter and the position.
 * selectedPosition starts at -1, so no row is marked until it changes. The holder bound at the
 * marked position is remembered in selectedHolder.
 */
package app.editor.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lorronex.R;
import com.lorronex.model.DataByCategory;
import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class CircleCategoryAdapter extends RecyclerView.Adapter {
    /**
     * Kept by reference; getItemCount and every bind read it directly, so changes to the list
     * appear only after a notify call.
     */
    public final ArrayList<DataByCategory.Datum> categories;
    public final Context context;
    public CategoryListener categoryListener;
    /**
     * Index of the marked row; -1 means none, since no row index equals it.
     */
    public int selectedPosition;
    /**
     * Set only while binding the row at selectedPosition; binding any other row never clears it.
     */
    public CategoryViewHolder selectedHolder;
    public boolean selectable;

    public CircleCategoryAdapter(Context context, ArrayList<DataByCategory.Datum> categoriesList) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(categoriesList, "categoriesList");
        this.context = context;
        this.categories = categoriesList;
        this.selectedPosition = -1;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        return this.categories.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        boolean hasFolderPath;
        CategoryViewHolder categoryViewHolder = (CategoryViewHolder) viewHolder;
        Intrinsics.checkNotNullParameter(categoryViewHolder, "holder");
        // A load is tried only when the item has a main image with a non-null folder path.
        // Otherwise nothing is loaded and the avatar keeps whatever it showed before.
        if (this.categories.size() > 0 && this.categories.get(position).getMainImage() != null && this.categories.get(position).getMainImage().getFolderPath() != null) {
            String folderPath = this.categories.get(position).getMainImage().getFolderPath();
            Intrinsics.checkNotNullExpressionValue(folderPath, "categoriesList.get(\n    …   ).mainImage.folderPath");
            // An empty folder path is treated like a missing one.
            if (folderPath.length() > 0) {
                hasFolderPath = true;
            } else {
                hasFolderPath = false;
            }
            if (hasFolderPath) {
                // The full image is folderPath + "320px/" + name, with folderPath + "128px/" +
                // name as a quicker preview. For folder path "f/" and name "a.png" these are
                // "f/320px/a.png" and "f/128px/a.png". The full-size request skips the disk cache.
                Glide.with(this.context)
                        .load(this.categories.get(position).getMainImage().getFolderPath() + "320px/" + this.categories.get(position).getMainImage().getName())
                        .thumbnail(Glide.with(this.context).load(this.categories.get(position).getMainImage().getFolderPath() + "128px/" + this.categories.get(position).getMainImage().getName()))
                        .placeholder(R.color.imgPlaceholderColor)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into((CircleImageView) categoryViewHolder.itemView.findViewById(R.id.avatar1));
            }
        }
        // Both icons use the same test, so they are always shown or hidden together.
        if (this.selectedPosition == position) {
            ((AppCompatImageView) categoryViewHolder.itemView.findViewById(R.id.check_iv)).setVisibility(View.VISIBLE);
            ((AppCompatImageView) categoryViewHolder.itemView.findViewById(R.id.ico_selected)).setVisibility(View.VISIBLE);
            this.selectedHolder = categoryViewHolder;
        } else {
            ((AppCompatImageView) categoryViewHolder.itemView.findViewById(R.id.check_iv)).setVisibility(View.GONE);
            ((AppCompatImageView) categoryViewHolder.itemView.findViewById(R.id.ico_selected)).setVisibility(View.GONE);
        }
        // The listener captures the position at bind time, so a row that moves keeps its old index
        // until it is rebound.
        categoryViewHolder.itemView.setOnClickListener(new CircleCategoryClickListener(categoryViewHolder, this, position));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.item_category, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "from(context).inflate(\n …      false\n            )");
        return new CategoryViewHolder(inflate);
    }

    public interface CategoryListener {
        void onCategorySelected(int position, CategoryViewHolder holder, boolean selected);
    }

    public final class CategoryViewHolder extends RecyclerView.ViewHolder {
        public CategoryViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(CircleCategoryAdapter.this, "this$0");
            Intrinsics.checkNotNullParameter(view, "itemView");
        }
    }
}
