/*
 * Lists filters from a list of FilterItem. Items whose view type is -1 get a header layout, and
 * all others get a filter tile. Binding a tile sets its thumbnail (or a "none" icon at position
 * 0), its name, its selected look and a paid badge. Paid items are treated as unlocked when
 * MyApplication's isStoredFlagD returns true. Each tile gets a PaidOptionClickListener built from
 * its position and this adapter. Views are found with findViewById on every bind instead of being
 * held in the holders.
 */
package app.editor.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.lorronex.R;
import com.lorronex.base.MyApplication;
import com.lorronex.model.FilterItem;

import java.util.List;

import app.core.PrefStore;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;

/**
 * Multiple view type adapter for filter
 */
public final class FilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Item indexes match adapter positions: the view type, the id and the bound content all come
     * from the item at the same index.
     */
    public final List<FilterItem> items;
    public final Activity activity;

    public FilterSelectListener listener;

    public final class FilterHeaderHolder extends RecyclerView.ViewHolder {
        public FilterHeaderHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(FilterAdapter.this, "this$0");
            Intrinsics.checkNotNullParameter(view, "itemView");
        }
    }

    public final class FilterHolder extends RecyclerView.ViewHolder {
        public FilterHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(FilterAdapter.this, "this$0");
            Intrinsics.checkNotNullParameter(view, "itemView");
        }
    }

    public interface FilterSelectListener {
        void onFilterSelected(int position);
    }

    public FilterAdapter(List<FilterItem> list, PrefStore prefStore, Activity activity2) {
        Intrinsics.checkNotNullParameter(list, "thumbnailItems");
        Intrinsics.checkNotNullParameter(activity2, "activity");
        this.items = list;
        this.activity = activity2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        Intrinsics.checkNotNullParameter(viewHolder, "itemViewHolder");
        try {
            // Header rows get no per-item binding; they show only their inflated layout.
            if (viewHolder instanceof FilterHeaderHolder) {
                FilterHeaderHolder headerHolder = (FilterHeaderHolder) viewHolder;
            } else if (viewHolder instanceof FilterHolder) {
                FilterHolder filterHolder = (FilterHolder) viewHolder;
                FilterItem filterItem = this.items.get(position);
                // Position 0 is the "no filter" entry, which shows the none icon instead of a
                // thumbnail. This relies on index 0 holding a filter item rather than a header.
                if (position == 0) {
                    ((AppCompatImageView) filterHolder.itemView.findViewById(R.id.imgFilterNone)).setVisibility(View.VISIBLE);
                    ((RoundedImageView) filterHolder.itemView.findViewById(R.id.imgFilterThumb)).setVisibility(View.GONE);
                } else {
                    ((AppCompatImageView) filterHolder.itemView.findViewById(R.id.imgFilterNone)).setVisibility(View.GONE);
                    ((RoundedImageView) filterHolder.itemView.findViewById(R.id.imgFilterThumb)).setVisibility(View.VISIBLE);
                    ((RoundedImageView) filterHolder.itemView.findViewById(R.id.imgFilterThumb)).setImageResource(filterItem.getThumbDrawable());
                }
                ((AppCompatTextView) filterHolder.itemView.findViewById(R.id.tvFilterName)).setText(filterItem.getFilterName());
                // Each branch below sets the name color, the check overlay and the none icon's
                // selected state, so a recycled tile shows none of its previous row's look.
                if (filterItem.isSelected()) {
                    // Position 0 marks selection through the none icon's selected state and hides
                    // the check overlay.
                    if (position == 0) {
                        ((AppCompatImageView) filterHolder.itemView.findViewById(R.id.imgFilterNone)).setSelected(true);
                        ((AppCompatImageView) filterHolder.itemView.findViewById(R.id.imgFilterSelected)).setVisibility(View.GONE);
                        ((AppCompatTextView) filterHolder.itemView.findViewById(R.id.tvFilterName)).setTextColor(ContextCompat.getColor(this.activity, R.color.colorAccentTransparentActive));
                    } else {
                        ((AppCompatImageView) filterHolder.itemView.findViewById(R.id.imgFilterNone)).setSelected(false);
                        // A value of 1 marks a paid filter. When isStoredFlagD is false, a
                        // selected paid filter still shows the disabled color and no check.
                        if (filterItem.isPaid() == 1) {
                            if (MyApplication.getInstance().isStoredFlagD()) {
                                ((AppCompatTextView) filterHolder.itemView.findViewById(R.id.tvFilterName)).setTextColor(ContextCompat.getColor(this.activity, R.color.colorAccentTransparentActive));
                                ((AppCompatImageView) filterHolder.itemView.findViewById(R.id.imgFilterSelected)).setVisibility(View.VISIBLE);
                            } else {
                                ((AppCompatTextView) filterHolder.itemView.findViewById(R.id.tvFilterName)).setTextColor(ContextCompat.getColor(this.activity, R.color.colorDisabledMain));
                                ((AppCompatImageView) filterHolder.itemView.findViewById(R.id.imgFilterSelected)).setVisibility(View.GONE);
                            }
                        } else {
                            ((AppCompatTextView) filterHolder.itemView.findViewById(R.id.tvFilterName)).setTextColor(ContextCompat.getColor(this.activity, R.color.colorAccentTransparentActive));
                            ((AppCompatImageView) filterHolder.itemView.findViewById(R.id.imgFilterSelected)).setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    ((AppCompatImageView) filterHolder.itemView.findViewById(R.id.imgFilterNone)).setSelected(false);
                    ((AppCompatTextView) filterHolder.itemView.findViewById(R.id.tvFilterName)).setTextColor(ContextCompat.getColor(this.activity, R.color.colorDisabledMain));
                    ((AppCompatImageView) filterHolder.itemView.findViewById(R.id.imgFilterSelected)).setVisibility(View.GONE);
                }

                // The paid badge is visible only for a paid item while isStoredFlagD returns
                // false.
                if (filterItem.isPaid() == 1) {
                    if (MyApplication.getInstance().isStoredFlagD()) {
                        ((AppCompatImageView) filterHolder.itemView.findViewById(R.id.imgFilterPaid)).setVisibility(View.GONE);
                    } else {
                        ((AppCompatImageView) filterHolder.itemView.findViewById(R.id.imgFilterPaid)).setVisibility(View.VISIBLE);
                    }
                } else {
                    ((AppCompatImageView) filterHolder.itemView.findViewById(R.id.imgFilterPaid)).setVisibility(View.GONE);
                }
                // The listener captures the bind position, so it reflects the item at that
                // position at the time of the last bind.
                filterHolder.itemView.setOnClickListener(new PaidOptionClickListener(position, this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        // -1 is the header type, taken from FilterItem.getViewType through getItemViewType. Every
        // other value inflates a filter tile.
        if (viewType == -1) {
            View view = LayoutInflater.from(this.activity).inflate(R.layout.layout_filter_header, viewGroup, false);
            Intrinsics.checkNotNullExpressionValue(view, "view");
            return new FilterHeaderHolder(view);
        }
        View view = LayoutInflater.from(this.activity).inflate(R.layout.layout_filter_item, viewGroup, false);
        Context context = this.activity;
        Intrinsics.checkNotNullParameter(context, "parentActivity");
        Intrinsics.checkNotNullParameter(context, "<set-?>");
        String name = context.getPackageName();
        Intrinsics.checkNotNullExpressionValue(name, "parentActivity.packageName");
        Regex splitRegex = new Regex("\\.");
        String replacement = "_";
        String filterName = splitRegex.replace(name, replacement).toLowerCase();
        Intrinsics.checkNotNullExpressionValue(filterName, "this as java.lang.String).toLowerCase()");
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return new FilterHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes straight from the item, so the -1 check in onCreateViewHolder
        // depends on the values stored in FilterItem.
        return this.items.get(position).getViewType();
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the item's hashCode, so two items with equal hash codes get the same id.
        return this.items.get(position).hashCode();
    }

}
