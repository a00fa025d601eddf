package app.editor.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.lorronex.base.MyApplication;
import com.lorronex.model.FilterItem;

import java.util.List;

import app.core.PrefStore;
import i.i.b.g_2;
import kotlin.text.Regex;

/**
 * Multiple view type adapter for filter
 */
public final class FilterAdapter extends RecyclerView.e_2<RecyclerView.a0> {

    public final List<FilterItem> items;
    public final Activity activity;

    public FilterSelectListener listener;

    public final class FilterHeaderHolder extends RecyclerView.a0 {
        public FilterHeaderHolder(View view) {
            super(view);
            g_2.e(FilterAdapter.this, "this$0");
            g_2.e(view, "itemView");
        }
    }

    public final class FilterHolder extends RecyclerView.a0 {
        public FilterHolder(View view) {
            super(view);
            g_2.e(FilterAdapter.this, "this$0");
            g_2.e(view, "itemView");
        }
    }

    public interface FilterSelectListener {
        void onFilterSelected(int i);
    }

    public FilterAdapter(List<FilterItem> list, PrefStore prefStore, Activity activity2) {
        g_2.e(list, "thumbnailItems");
        g_2.e(activity2, "activity");
        this.items = list;
        this.activity = activity2;
    }

    @Override
    public void h(RecyclerView.a0 viewHolder, int i) {
        g_2.e(viewHolder, "itemViewHolder");
        try {
            if (viewHolder instanceof FilterHeaderHolder) {
                FilterHeaderHolder headerHolder = (FilterHeaderHolder) viewHolder;
            } else if (viewHolder instanceof FilterHolder) {
                FilterHolder filterHolder = (FilterHolder) viewHolder;
                FilterItem filterItem = this.items.get(i);
                // Position 0 shows the fixed icon instead of a thumbnail.
                if (i == 0) {
                    ((AppCompatImageView) filterHolder.b.findViewById(2131362123)).setVisibility(View.VISIBLE);
                    ((RoundedImageView) filterHolder.b.findViewById(2131362122)).setVisibility(View.GONE);
                } else {
                    ((AppCompatImageView) filterHolder.b.findViewById(2131362123)).setVisibility(View.GONE);
                    ((RoundedImageView) filterHolder.b.findViewById(2131362122)).setVisibility(View.VISIBLE);
                    ((RoundedImageView) filterHolder.b.findViewById(2131362122)).setImageResource(filterItem.getThumbDrawable());
                }
                ((AppCompatTextView) filterHolder.b.findViewById(2131362068)).setText(filterItem.getFilterName());
                // A selected item gets the highlight colour, except a paid item when
                // isStoredFlagD() is false, which keeps the normal colour and no marker.
                if (filterItem.isSelected()) {
                    // The selected first item shows no marker image; the icon's own selected state
                    // is used instead.
                    if (i == 0) {
                        ((AppCompatImageView) filterHolder.b.findViewById(2131362123)).setSelected(true);
                        ((AppCompatImageView) filterHolder.b.findViewById(2131362125)).setVisibility(View.GONE);
                        ((AppCompatTextView) filterHolder.b.findViewById(2131362068)).setTextColor(d.i.c.a.b(this.activity, 2131099910));
                    } else {
                        ((AppCompatImageView) filterHolder.b.findViewById(2131362123)).setSelected(false);
                        // Paid items are marked by isPaid() returning 1; any other value counts as
                        // free.
                        if (filterItem.isPaid() == 1) {
                            if (MyApplication.getInstance().isStoredFlagD()) {
                                ((AppCompatTextView) filterHolder.b.findViewById(2131362068)).setTextColor(d.i.c.a.b(this.activity, 2131099910));
                                ((AppCompatImageView) filterHolder.b.findViewById(2131362125)).setVisibility(View.VISIBLE);
                            } else {
                                ((AppCompatTextView) filterHolder.b.findViewById(2131362068)).setTextColor(d.i.c.a.b(this.activity, 2131099936));
                                ((AppCompatImageView) filterHolder.b.findViewById(2131362125)).setVisibility(View.GONE);
                            }
                        } else {
                            ((AppCompatTextView) filterHolder.b.findViewById(2131362068)).setTextColor(d.i.c.a.b(this.activity, 2131099910));
                            ((AppCompatImageView) filterHolder.b.findViewById(2131362125)).setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    ((AppCompatTextView) filterHolder.b.findViewById(2131362068)).setTextColor(d.i.c.a.b(this.activity, 2131099936));
                    ((AppCompatImageView) filterHolder.b.findViewById(2131362125)).setVisibility(View.GONE);
                }

                // The overlay is shown only on paid items while isStoredFlagD() is false.
                if (filterItem.isPaid() == 1) {
                    if (MyApplication.getInstance().isStoredFlagD()) {
                        ((AppCompatImageView) filterHolder.b.findViewById(2131362124)).setVisibility(View.GONE);
                    } else {
                        ((AppCompatImageView) filterHolder.b.findViewById(2131362124)).setVisibility(View.VISIBLE);
                    }
                } else {
                    ((AppCompatImageView) filterHolder.b.findViewById(2131362124)).setVisibility(View.GONE);
                }
                // Header rows get no click listener; only filter rows respond to taps.
                filterHolder.b.setOnClickListener(new PaidOptionClickListener(i, this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public RecyclerView.a0 j(ViewGroup viewGroup, int i) {
        g_2.e(viewGroup, "parent");
        // View type -1 selects the header layout; every other value builds a filter row.
        if (i == -1) {
            View view = LayoutInflater.from(this.activity).inflate(2131558445, viewGroup, false);
            g_2.d(view, "view");
            return new FilterHeaderHolder(view);
        }
        View view = LayoutInflater.from(this.activity).inflate(2131558446, viewGroup, false);
        Context context = this.activity;
        g_2.e(context, "parentActivity");
        g_2.e(context, "<set-?>");
        String name = context.getPackageName();
        g_2.d(name, "parentActivity.packageName");
        Regex splitRegex = new Regex("\\.");
        String replacement = "_";
        String filterName = splitRegex.replace(name, replacement).toLowerCase();
        g_2.d(filterName, "this as java.lang.String).toLowerCase()");
        g_2.d(view, "view");
        return new FilterHolder(view);
    }

    @Override
    public int e(int i) {
        return this.items.get(i).getViewType();
    }

    @Override
    public int c() {
        return this.items.size();
    }

    @Override
    public long d(int i) {
        // Ids come from item hash codes, so two equal items share an id.
        return this.items.get(i).hashCode();
    }

}
