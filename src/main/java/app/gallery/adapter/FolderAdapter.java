/*
 * Shows a list of folder entries in a RecyclerView, one inflated item_folder row per FolderItem in
 * the folders list. onCreateViewHolder inflates the row with the stored context, and
 * onBindViewHolder fills it. Glide loads the preview image as a centre-cropped image, the name and
 * image count are set, and the selected-count label is shown only when that count is above zero.
 * Each bound row gets a FolderClickListener holding the adapter and the bound position, which
 * forwards taps to itemClickListener. The list is kept by reference, so a caller that changes it
 * must notify the adapter itself.
 */
package app.gallery.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.lorronex.gallerymodule.R;
import com.lorronex.gallerymodule.model.FolderItem;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class FolderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing list: getItemCount returns its size and binding indexes into it directly.
     */
    public ArrayList<FolderItem> folders = new ArrayList<>();
    /**
     * May be null; FolderClickListener then ignores taps.
     */
    public AdapterView.OnItemClickListener itemClickListener;
    /**
     * Public and non-final, so it can be reassigned; if it becomes null, onCreateViewHolder throws
     * and onBindViewHolder only logs.
     */
    public Context context;

    /**
     * context and foldersList must be non-null or the Intrinsics checks throw; the click listener
     * may be null.
     */
    public FolderAdapter(Context context, ArrayList<FolderItem> foldersList, AdapterView.OnItemClickListener itemClickListener) {
        super();
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(foldersList, "foldersList");

        folders = foldersList;
        this.itemClickListener = itemClickListener;
        Intrinsics.checkNotNullParameter(context, "<set-?>");
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return this.folders.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        try {
            FolderViewHolder folderViewHolder = (FolderViewHolder) holder;
            // A position outside the list makes get throw, and the catch below prints it and
            // leaves the row as it was last bound.
            Object object = this.folders.get(position);
            Intrinsics.checkNotNullExpressionValue(object, "foldersList[position]");
            FolderItem folderItem = (FolderItem) object;
            Context context = this.context;
            if (context != null) {
                // thumbnail(0.25f) first shows a quarter-size version of the same image while the
                // full one loads.
                RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(folderItem.getPreviewImage()).thumbnail(0.25f)
                        .apply(new RequestOptions().centerCrop());
                DrawableTransitionOptions transition = new DrawableTransitionOptions();
                // Cross-fades over 300 ms with setCrossFadeEnabled(false), so the new image fades
                // in over the old one without fading the old one out.
                transition.crossFade(new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(false));
                requestBuilder.transition(transition).into((AppCompatImageView) folderViewHolder.itemView.findViewById(R.id.imageViewFolderPreview));
                ((AppCompatTextView) folderViewHolder.itemView.findViewById(R.id.textViewName)).setText(folderItem.getName());
                ((AppCompatTextView) folderViewHolder.itemView.findViewById(R.id.textViewImageCount)).setText(String.valueOf(folderItem.getCount()));
                // Example: a folder with 3 selected images shows the label reading 3; with 0 the
                // label is GONE, though its text is still set to 0.
                int hasSelected = folderItem.getSelectedCount() > 0 ? 1 : 0;
                AppCompatTextView appCompatTextView = (AppCompatTextView) folderViewHolder.itemView.findViewById(R.id.textViewSelectedCount);
                Intrinsics.checkNotNullExpressionValue(appCompatTextView, "itemViewHolder.itemView.textViewSelectedCount");
                appCompatTextView.setVisibility(hasSelected != 0 ? View.VISIBLE : View.GONE);
                ((AppCompatTextView) folderViewHolder.itemView.findViewById(R.id.textViewSelectedCount)).setText(String.valueOf(folderItem.getSelectedCount()));
                // The listener captures this bind's position, so a row that moves without being
                // rebound reports its old position.
                folderViewHolder.itemView.setOnClickListener(new FolderClickListener(this, position));
            } else {
                // This throw is inside the try, so the catch below takes it and only prints it;
                // the row stays unbound.
                Intrinsics.throwUninitializedPropertyAccessException("context");
                throw null;
            }
        } catch (Exception e) {
            // Every failure during binding ends here, so a bad cast or lookup never reaches
            // RecyclerView.
            e.printStackTrace();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        Context context = this.context;
        if (context != null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            int shift = 1 >> 0;
            // attachToRoot is false because RecyclerView attaches the row itself; parent is still
            // passed so the row's layout params are built for it.
            View view = inflater.inflate(R.layout.item_folder, parent, false);
            Intrinsics.checkNotNullExpressionValue(view, "from(context).inflate(R.\u2026em_folder, parent, false)");
            return new FolderViewHolder(view);
        } else {
            // Unlike in binding, this throw is not caught and propagates to RecyclerView.
            Intrinsics.throwUninitializedPropertyAccessException("context");
            throw null;
        }
    }

    /**
     * Holds only the row view; binding looks up the child views by id on every bind instead of
     * caching them.
     */
    public final class FolderViewHolder extends RecyclerView.ViewHolder {
        public FolderViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(FolderAdapter.this, "this$0");
            Intrinsics.checkNotNullParameter(view, "itemView");
        }
    }

}
