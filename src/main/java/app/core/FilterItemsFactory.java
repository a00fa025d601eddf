/*
 * Builds the fixed list of image filters offered for selection: one none entry labelled from a
 * string resource and marked as selected, then 28 named entries that each pair a filter drawable
 * with its thumbnail drawable. A new list is built on each call, so callers can change or reorder
 * it without affecting later calls.
 */
package app.core;

import android.app.Activity;

import com.lorronex.R;
import com.lorronex.model.FilterItem;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class FilterItemsFactory {

    /**
     * The activity is needed only for the localized none label, and a null activity fails the
     * parameter check before anything is built.
     */
    public static final ArrayList<FilterItem> buildFilterList(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        ArrayList<FilterItem> filters = new ArrayList<>();
        String noneLabel = activity.getString(R.string.label_none);
        Intrinsics.checkNotNullExpressionValue(noneLabel, "activity.getString(R.string.label_none)");
        // In this call the second argument marks the selected item and the third is 0 or 1 (paid).
        // The "none" entry keeps the default -1 for its preview and thumbnail resources.
        filters.add(new FilterItem(0, true, 0, -1, -1, null, noneLabel));
        // Call order fixes the positions: none at 0, FA1 to FA8 at 1 to 8, FB1 to FB8 at 9 to 16,
        // FC1 to FC8 at 17 to 24 and BW1 to BW4 at 25 to 28, giving 29 entries in all.
        filters.add(new FilterItem(0, false, 0, R.drawable.filter_fa1, R.drawable.thumb_fa1, null, "FA1"));
        filters.add(new FilterItem(0, false, 0, R.drawable.filter_fa2, R.drawable.thumb_fa2, null, "FA2"));
        filters.add(new FilterItem(0, false, 0, R.drawable.filter_fa3, R.drawable.thumb_fa3, null, "FA3"));
        filters.add(new FilterItem(0, false, 0, R.drawable.filter_fa4, R.drawable.thumb_fa4, null, "FA4"));
        filters.add(new FilterItem(0, false, 0, R.drawable.filter_fa5, R.drawable.thumb_fa5, null, "FA5"));
        filters.add(new FilterItem(0, false, 0, R.drawable.filter_fa6, R.drawable.thumb_fa6, null, "FA6"));
        filters.add(new FilterItem(0, false, 0, R.drawable.filter_fa7, R.drawable.thumb_fa7, null, "FA7"));
        filters.add(new FilterItem(0, false, 0, R.drawable.filter_fa8, R.drawable.thumb_fa8, null, "FA8"));
        // The FB group mirrors FA: each entry is unselected, passes 0 as the third argument, and
        // has a matching filter and thumbnail drawable for its label.
        filters.add(new FilterItem(0, false, 0, R.drawable.filter_fb1, R.drawable.thumb_fb1, null, "FB1"));
        filters.add(new FilterItem(0, false, 0, R.drawable.filter_fb2, R.drawable.thumb_fb2, null, "FB2"));
        filters.add(new FilterItem(0, false, 0, R.drawable.filter_fb3, R.drawable.thumb_fb3, null, "FB3"));
        filters.add(new FilterItem(0, false, 0, R.drawable.filter_fb4, R.drawable.thumb_fb4, null, "FB4"));
        filters.add(new FilterItem(0, false, 0, R.drawable.filter_fb5, R.drawable.thumb_fb5, null, "FB5"));
        filters.add(new FilterItem(0, false, 0, R.drawable.filter_fb6, R.drawable.thumb_fb6, null, "FB6"));
        filters.add(new FilterItem(0, false, 0, R.drawable.filter_fb7, R.drawable.thumb_fb7, null, "FB7"));
        filters.add(new FilterItem(0, false, 0, R.drawable.filter_fb8, R.drawable.thumb_fb8, null, "FB8"));
        // The FC entries and BW1 and BW2 pass 1 as the third argument. The others pass 0.
        filters.add(new FilterItem(0, false, 1, R.drawable.filter_fc1, R.drawable.thumb_fc1, null, "FC1"));
        filters.add(new FilterItem(0, false, 1, R.drawable.filter_fc2, R.drawable.thumb_fc2, null, "FC2"));
        filters.add(new FilterItem(0, false, 1, R.drawable.filter_fc3, R.drawable.thumb_fc3, null, "FC3"));
        filters.add(new FilterItem(0, false, 1, R.drawable.filter_fc4, R.drawable.thumb_fc4, null, "FC4"));
        filters.add(new FilterItem(0, false, 1, R.drawable.filter_fc5, R.drawable.thumb_fc5, null, "FC5"));
        filters.add(new FilterItem(0, false, 1, R.drawable.filter_fc6, R.drawable.thumb_fc6, null, "FC6"));
        filters.add(new FilterItem(0, false, 1, R.drawable.filter_fc7, R.drawable.thumb_fc7, null, "FC7"));
        filters.add(new FilterItem(0, false, 1, R.drawable.filter_fc8, R.drawable.thumb_fc8, null, "FC8"));
        filters.add(new FilterItem(0, false, 1, R.drawable.filter_bw1, R.drawable.thumb_bw1, null, "BW1"));
        filters.add(new FilterItem(0, false, 1, R.drawable.filter_bw2, R.drawable.thumb_bw2, null, "BW2"));
        // Of the 29 entries, the 10 at positions 17 to 26 carry 1 in the third argument.
        filters.add(new FilterItem(0, false, 0, R.drawable.filter_bw3, R.drawable.thumb_bw3, null, "BW3"));
        filters.add(new FilterItem(0, false, 0, R.drawable.filter_bw4, R.drawable.thumb_bw4, null, "BW4"));
        // Every entry passes 0 first and null sixth, and only the none entry is marked selected.
        return filters;
    }
}
