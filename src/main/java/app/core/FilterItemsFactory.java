package app.core;

import android.app.Activity;

import com.lorronex.model.FilterItem;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class FilterItemsFactory {

    /**
     * Builds the filter list in display order. The first entry, "none", is the only one created as
     * selected.
     */
    public static final ArrayList<FilterItem> buildFilterList(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        ArrayList<FilterItem> filters = new ArrayList<>();
        String noneLabel = activity.getString(2131886223);
        Intrinsics.checkNotNullExpressionValue(noneLabel, "activity.getString(R.string.label_none)");
        // In this call the second argument marks the selected item and the third is 0 or 1 (paid).
        // The "none" entry keeps the default -1 for its preview and thumbnail resources.
        filters.add(new FilterItem(0, true, 0, -1, -1, null, noneLabel));
        filters.add(new FilterItem(0, false, 0, 2131230871, 2131231164, null, "FA1"));
        filters.add(new FilterItem(0, false, 0, 2131230872, 2131231165, null, "FA2"));
        filters.add(new FilterItem(0, false, 0, 2131230873, 2131231166, null, "FA3"));
        filters.add(new FilterItem(0, false, 0, 2131230874, 2131231167, null, "FA4"));
        filters.add(new FilterItem(0, false, 0, 2131230875, 2131231168, null, "FA5"));
        filters.add(new FilterItem(0, false, 0, 2131230876, 2131231169, null, "FA6"));
        filters.add(new FilterItem(0, false, 0, 2131230877, 2131231170, null, "FA7"));
        filters.add(new FilterItem(0, false, 0, 2131230878, 2131231171, null, "FA8"));
        filters.add(new FilterItem(0, false, 0, 2131230879, 2131231172, null, "FB1"));
        filters.add(new FilterItem(0, false, 0, 2131230880, 2131231173, null, "FB2"));
        filters.add(new FilterItem(0, false, 0, 2131230881, 2131231174, null, "FB3"));
        filters.add(new FilterItem(0, false, 0, 2131230882, 2131231175, null, "FB4"));
        filters.add(new FilterItem(0, false, 0, 2131230883, 2131231176, null, "FB5"));
        filters.add(new FilterItem(0, false, 0, 2131230884, 2131231177, null, "FB6"));
        filters.add(new FilterItem(0, false, 0, 2131230885, 2131231178, null, "FB7"));
        filters.add(new FilterItem(0, false, 0, 2131230886, 2131231179, null, "FB8"));
        // The FC entries and BW1 and BW2 pass 1 as the third argument. The others pass 0.
        filters.add(new FilterItem(0, false, 1, 2131230887, 2131231180, null, "FC1"));
        filters.add(new FilterItem(0, false, 1, 2131230888, 2131231181, null, "FC2"));
        filters.add(new FilterItem(0, false, 1, 2131230889, 2131231182, null, "FC3"));
        filters.add(new FilterItem(0, false, 1, 2131230890, 2131231183, null, "FC4"));
        filters.add(new FilterItem(0, false, 1, 2131230891, 2131231184, null, "FC5"));
        filters.add(new FilterItem(0, false, 1, 2131230892, 2131231185, null, "FC6"));
        filters.add(new FilterItem(0, false, 1, 2131230893, 2131231186, null, "FC7"));
        filters.add(new FilterItem(0, false, 1, 2131230894, 2131231187, null, "FC8"));
        filters.add(new FilterItem(0, false, 1, 2131230825, 2131231160, null, "BW1"));
        filters.add(new FilterItem(0, false, 1, 2131230826, 2131231161, null, "BW2"));
        filters.add(new FilterItem(0, false, 0, 2131230827, 2131231162, null, "BW3"));
        filters.add(new FilterItem(0, false, 0, 2131230828, 2131231163, null, "BW4"));
        return filters;
    }
}
